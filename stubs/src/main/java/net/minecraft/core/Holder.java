// Stand-in for the game (Minecraft 1.20.1): a registry value wrapped as a holder.
package net.minecraft.core;

public class Holder<T> {
    public final T value;

    public Holder(T value) {
        this.value = value;
    }
}
