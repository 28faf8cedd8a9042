// Stand-in for the game (Minecraft 1.20.1): draws nothing, but records the text drawn so a screen can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> text = new ArrayList<>();

    /** drawCenteredString */
    public void m_280653_(Font font, Component component, int x, int y, int color) {
        this.text.add(component.getString());
    }

    /** drawString */
    public void m_280430_(Font font, Component component, int x, int y, int color) {
        this.text.add(component.getString());
    }

    /** drawString */
    public void m_280488_(Font font, String string, int x, int y, int color) {
        this.text.add(string);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }
}
