// Stand-in for the game (Minecraft 1.20.1): an entity type, matched by class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EntityType<T extends Entity> {
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = new EntityType<>(EnderDragon.class);

    private final Class<T> entityClass;

    public EntityType(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /** Plain host helper: the entity cast to this type, or null when it is of another. */
    public T tryCast(Entity entity) {
        return this.entityClass.isInstance(entity) ? this.entityClass.cast(entity) : null;
    }
}
