// Stand-in for the game (Minecraft 1.20.1): registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public final class Registries {
    /** LEVEL_STEM */
    public static final ResourceKey<Registry<LevelStem>> f_256862_ = ResourceKey.create("root", "dimension");

    private Registries() {}
}
