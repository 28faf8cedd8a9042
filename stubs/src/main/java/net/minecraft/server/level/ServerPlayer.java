// Stand-in for the game (Minecraft 1.20.1): a player on the server, recording the packets sent to it.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    public boolean spectator;

    /** isSpectator */
    public boolean m_5833_() {
        return this.spectator;
    }
}
