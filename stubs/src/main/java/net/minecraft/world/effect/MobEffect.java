// Stand-in for the game (Minecraft 1.20.1): a status effect.
package net.minecraft.world.effect;

public class MobEffect {
}
