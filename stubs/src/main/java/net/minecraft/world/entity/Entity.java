// Stand-in for the game (Minecraft 1.20.1): an entity with a UUID, a level and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = new RandomSource();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private boolean removed;

    /** getUUID */
    public UUID m_20148_() {
        return this.uuid;
    }

    /** level */
    public Level m_9236_() {
        return this.level;
    }

    /** Plain host helper: the level sets itself when the entity is added to it. */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** position */
    public Vec3 m_20182_() {
        return this.position;
    }

    public double m_20185_() {
        return this.position.f_82479_;
    }

    public double m_20186_() {
        return this.position.f_82480_;
    }

    public double m_20189_() {
        return this.position.f_82481_;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return this.removed;
    }

    /** Plain host helper: removes the entity from its level. */
    public void remove() {
        this.removed = true;
        this.level.remove(this);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        double dx = this.m_20185_() - other.m_20185_();
        double dy = this.m_20186_() - other.m_20186_();
        double dz = this.m_20189_() - other.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** teleportTo */
    public void m_6027_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** getYRot */
    public float m_146908_() {
        return 0.0F;
    }

    /** getXRot */
    public float m_146909_() {
        return 0.0F;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return this.random;
    }

    /** Forge: moves the entity into the destination level at the teleporter's position. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        PortalInfo info = teleporter.getPortalInfo(this, destination, level -> null);
        if (info == null) {
            return null;
        }
        ResourceKey<Level> from = this.level.m_46472_();
        this.level.remove(this);
        destination.add(this);
        this.position = info.pos;
        if (this instanceof ServerPlayer player) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, destination.m_46472_()));
        }
        return this;
    }
}
