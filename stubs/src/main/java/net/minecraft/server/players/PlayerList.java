// Stand-in for the game (Minecraft 1.20.1): the online players, looked up in every level.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayer: null when no level holds that player. */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerLevel level : this.server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20148_().equals(id)) {
                    return player;
                }
            }
        }
        return null;
    }
}
