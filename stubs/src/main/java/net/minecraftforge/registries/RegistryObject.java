// Stand-in for Forge 47: a registered object.
package net.minecraftforge.registries;

public class RegistryObject<T> {
    private final T value;

    public RegistryObject(T value) {
        this.value = value;
    }

    public T get() {
        return this.value;
    }
}
