// Stand-in for the Wither Storm Mod: the wither storm, with its phase, target manager and segments.
package nonamecrackers2.witherstormmod.common.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.ultimatetarget.UltimateTargetManager;

public class WitherStormEntity extends LivingEntity {
    /** The segments a storm carries. */
    public static class Segments {
        private final List<WitherStormSegmentEntity> segments = new ArrayList<>();

        public List<WitherStormSegmentEntity> getSegments() {
            return this.segments;
        }
    }

    public int phase;
    public float phaseProgress;
    public boolean dead;
    private final UltimateTargetManager targetManager = new UltimateTargetManager();
    private final Segments segments = new Segments();

    public int getPhase() {
        return this.phase;
    }

    public float getPhaseProgress() {
        return this.phaseProgress;
    }

    public boolean isDeadOrPlayingDead() {
        return this.dead;
    }

    public LivingEntity getUltimateTarget() {
        return this.targetManager.getUltimateTarget();
    }

    public Optional<UltimateTargetManager> getUltimateTargetManager() {
        return Optional.of(this.targetManager);
    }

    public Optional<Segments> getSegmentsManager() {
        return Optional.of(this.segments);
    }

    /** Segment {@code index} trails the storm by 8 blocks a segment on x, 4 lower each. */
    public double getDesiredSegmentX(int index) {
        return this.m_20185_() - 8.0 * index;
    }

    public double getDesiredSegmentY(int index) {
        return this.m_20186_() - 4.0 * index;
    }

    public double getDesiredSegmentZ(int index) {
        return this.m_20189_();
    }
}
