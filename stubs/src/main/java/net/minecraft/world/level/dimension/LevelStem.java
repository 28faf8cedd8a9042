// Stand-in for the game (Minecraft 1.20.1): a dimension definition.
package net.minecraft.world.level.dimension;

public class LevelStem {
}
