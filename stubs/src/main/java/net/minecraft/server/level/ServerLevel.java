// Stand-in for the game (Minecraft 1.20.1): a server level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Answers entity, player and UUID queries by scanning the inherited entity list in insertion
 * order, with none of the game level's chunk, ticking or spawning state.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    /** getEntities: live entities of the type passing the predicate. */
    public <T extends Entity> List<? extends T> m_143280_(EntityType<T> type, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            T typed = type.tryCast(entity);
            if (typed != null && !typed.m_213877_() && predicate.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** getEntity */
    public Entity m_8791_(UUID id) {
        for (Entity entity : this.entities) {
            if (entity.m_20148_().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return this.server;
    }
}
