// Stand-in for the game (Minecraft 1.20.1): the client, with its level and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    /** The GUI size of a 1280x720 window at GUI scale 3. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    /** level: null until the client joins a world. */
    public ClientLevel f_91073_;
    public Screen screen;
    public final Font font = new Font();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getConnection: null until the client joins a world. */
    public ClientPacketListener m_91403_() {
        return this.f_91073_ == null ? null : this.f_91073_.connection;
    }

    /** setScreen: opens the screen at the window's GUI size. */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
