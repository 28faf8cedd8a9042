// Stand-in for the game (Minecraft 1.20.1): a screen holding its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Plain host helper: the game opening the screen, or resizing it, at the window's GUI size. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_169413_();
        this.m_7856_();
    }

    /** Plain host helper: the widgets, in the order added. */
    public List<AbstractWidget> widgets() {
        return List.copyOf(this.widgets);
    }

    public Component getTitle() {
        return this.f_96539_;
    }

    /** init */
    protected void m_7856_() {
    }

    /** rebuildWidgets */
    protected void m_232761_() {
        this.m_169413_();
        this.m_7856_();
    }

    /** clearWidgets */
    protected void m_169413_() {
        this.widgets.clear();
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    /** removeWidget */
    protected void m_169411_(AbstractWidget widget) {
        this.widgets.remove(widget);
    }

    /** setInitialFocus */
    protected void m_264313_(AbstractWidget widget) {
        for (AbstractWidget other : this.widgets) {
            other.setFocused(false);
        }
        widget.setFocused(true);
    }

    /** render: draws each widget. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            widget.render(graphics);
        }
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010);
    }

    /** keyPressed: Escape closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            this.m_7379_();
            return true;
        }
        return false;
    }

    /** onClose */
    public void m_7379_() {
        this.f_96541_.m_91152_(null);
    }
}
