// Stand-in for Forge 47: the loading mod's context, keeping the extensions it registers.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        this.extensions.put(point, extension);
    }

    /** Plain host helper: the registered extension, or null, as the mod list reads it. */
    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<? extends IExtensionPoint<T>> point) {
        Supplier<?> extension = this.extensions.get(point);
        return extension == null ? null : (T) extension.get();
    }
}
