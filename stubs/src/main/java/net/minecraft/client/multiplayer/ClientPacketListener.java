// Stand-in for the game (Minecraft 1.20.1): the client's connection to the server it joined.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientPacketListener {
    private final Set<ResourceKey<Level>> levels;

    ClientPacketListener(Set<ResourceKey<Level>> levels) {
        this.levels = levels;
    }

    /** levels: the dimensions the server named when the client joined. */
    public Set<ResourceKey<Level>> m_105151_() {
        return this.levels;
    }
}
