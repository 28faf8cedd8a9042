// Stand-in for the game (Minecraft 1.20.1): a living entity, recording the effects it gets.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class LivingEntity extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return this.effects.add(effect);
    }
}
