// Stand-in for the game (Minecraft 1.20.1): the ender dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.LivingEntity;

public class EnderDragon extends LivingEntity {
}
