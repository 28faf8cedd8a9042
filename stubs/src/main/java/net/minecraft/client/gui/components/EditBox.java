// Stand-in for the game (Minecraft 1.20.1): a text box.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.m_94144_(this.value);
        }
    }

    /** setValue: cut to the max length, then tells the responder. */
    public void m_94144_(String value) {
        // There is no filter predicate here. The game's EditBox ignores a value its filter
        // refuses.
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** getValue */
    public String m_94155_() {
        return this.value;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.m_280488_(null, this.value, this.x + 4, this.y + (this.height - 8) / 2, 0xE0E0E0);
    }
}
