// Stand-in for the game (Minecraft 1.20.1): a player's connection, recording each packet sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();

    /** send */
    public void m_9829_(Packet<?> packet) {
        this.sent.add(packet);
    }
}
