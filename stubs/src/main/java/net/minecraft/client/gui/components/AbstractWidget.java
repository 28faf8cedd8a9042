// Stand-in for the game (Minecraft 1.20.1): a widget with bounds, a message and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    /** isFocused */
    public boolean m_93696_() {
        return this.focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Draws the widget's text. */
    public void render(GuiGraphics graphics) {
        // The stub has no visibility check and draws only the message, where the game skips a
        // hidden widget.
        graphics.m_280653_(null, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }
}
