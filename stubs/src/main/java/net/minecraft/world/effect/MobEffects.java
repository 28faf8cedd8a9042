// Stand-in for the game (Minecraft 1.20.1): the effects the mod uses.
package net.minecraft.world.effect;

public final class MobEffects {
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect();

    private MobEffects() {}
}
