// Stand-in for the Wither Storm Mod: a storm's ultimate target and distraction.
package nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.ultimatetarget;

import net.minecraft.world.entity.LivingEntity;

public class UltimateTargetManager {
    private LivingEntity target;
    public boolean distracted;

    public boolean isDistracted() {
        return this.distracted;
    }

    public LivingEntity getUltimateTarget() {
        return this.target;
    }

    public void setUltimateTarget(LivingEntity target) {
        this.target = target;
    }
}
