// Stand-in for the game (Minecraft 1.20.1): a registry.
package net.minecraft.core;

public class Registry<T> {
    /** wrapAsHolder */
    public Holder<T> m_263177_(T value) {
        return new Holder<>(value);
    }
}
