// Stand-in for the game (Minecraft 1.20.1): a registry, holding its keys.
package net.minecraft.core;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Set<ResourceKey<T>> keys = new LinkedHashSet<>();

    /** Plain host helper: registers a key. */
    public Registry<T> add(ResourceKey<T> key) {
        this.keys.add(key);
        return this;
    }

    /** registryKeySet */
    public Set<ResourceKey<T>> m_214010_() {
        return this.keys;
    }

    /** wrapAsHolder */
    public Holder<T> m_263177_(T value) {
        return new Holder<>(value);
    }
}
