// Stand-in for the game (Minecraft 1.20.1): a player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
}
