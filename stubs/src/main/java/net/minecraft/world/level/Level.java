// Stand-in for the game (Minecraft 1.20.1): a level holding its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create("dimension", "minecraft:overworld");
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create("dimension", "minecraft:the_nether");
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.create("dimension", "minecraft:the_end");

    protected final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** Plain host helper: puts the entity into this level. */
    public <T extends Entity> T add(T entity) {
        entity.setLevel(this);
        this.entities.add(entity);
        return entity;
    }

    /** Plain host helper: takes the entity out of this level. */
    public void remove(Entity entity) {
        this.entities.remove(entity);
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return this.dimension;
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return this.dimension.equals(f_46428_) ? -64 : 0;
    }

    /** getChunkAt: nothing to load here. */
    public void m_46745_(BlockPos pos) {
    }
}
