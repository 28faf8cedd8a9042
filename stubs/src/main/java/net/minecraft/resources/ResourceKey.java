// Stand-in for the game (Minecraft 1.20.1): a registry entry's key.
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** Plain host helper: the key of {@code location} in the registry named {@code registry}. */
    public static <T> ResourceKey<T> create(String registry, String location) {
        return new ResourceKey<>(ResourceLocation.m_135820_(registry), ResourceLocation.m_135820_(location));
    }

    /** location */
    public ResourceLocation m_135782_() {
        return this.location;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceKey<?> key && key.registry.equals(this.registry) && key.location.equals(this.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.registry, this.location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + this.registry + " / " + this.location + "]";
    }
}
