// Stand-in for Forge 47: an event bus that calls each @SubscribeEvent method whose parameter type matches the posted event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IEventBus {
    private record Listener(Object target, Method method) {}

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                this.listeners.add(new Listener(target, method));
            }
        }
    }

    /** Calls the matching handlers; a handler's exception is thrown on to the poster. */
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(this.listeners)) {
            if (listener.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method.invoke(listener.target, event);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return false;
    }
}
