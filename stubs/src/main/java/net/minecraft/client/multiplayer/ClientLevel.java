// Stand-in for the game (Minecraft 1.20.1): the level the client is connected to.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** The client's connection, held here in place of the player. */
    public final ClientPacketListener connection;

    /** Plain host helper: a client level in the overworld whose server knows these dimension ids. */
    public ClientLevel(String... dimensionIds) {
        super(Level.f_46428_);
        Set<ResourceKey<Level>> levels = new LinkedHashSet<>();
        for (String id : dimensionIds) {
            levels.add(ResourceKey.create("dimension", id));
        }
        this.connection = new ClientPacketListener(levels);
    }
}
