/*
 * Shows one text box seeded from the getter, with a Save button, an optional Inherit button and a
 * Done button that returns to the parent screen. Save, or Enter while the box has focus, parses
 * the trimmed text and passes it to the setter. It then saves the config and shows a green status,
 * while unparsable text only shows a red message and leaves the value untouched. With
 * allowInherit, -1 means no own value: an empty field or Inherit writes -1, and a negative current
 * value appears as an empty field.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Screen for editing one integer setting: parses the entered number, passes it
 * to the caller's setter and saves the config.
 */
public class NumericSettingScreen extends Screen {
    private final Screen parent;
    private final String hintKey;
    private final IntSupplier getter;
    private final IntConsumer setter;
    private final boolean allowInherit;
    private EditBox input;
    /**
     * Starts empty so nothing shows under the buttons until Save or Inherit has run once.
     */
    private Component status = Component.m_237119_();
    private int statusColor = 0xFFFFFF;

    public NumericSettingScreen(Screen parent, String titleKey, String hintKey,
                                IntSupplier getter, IntConsumer setter) {
        this(parent, titleKey, hintKey, getter, setter, false);
    }

    /**
     * @param allowInherit when true an empty field resets the value to
     *                      {@code -1} (rule values fall back to the global
     *                      one) and an "Inherit" button does the same.
     */
    public NumericSettingScreen(Screen parent, String titleKey, String hintKey,
                                IntSupplier getter, IntConsumer setter, boolean allowInherit) {
        super(Component.m_237115_(titleKey));
        this.parent = parent;
        this.hintKey = hintKey;
        this.getter = getter;
        this.setter = setter;
        this.allowInherit = allowInherit;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int current = this.getter.getAsInt();
        this.input = new EditBox(this.f_96547_, cx - 60, this.f_96544_ / 2 - 16, 120, 20, this.f_96539_);
        // Nine characters keep any all-digit entry below Integer.MAX_VALUE (for example
        // 999999999), so parsing can fail only on non-numeric text.
        this.input.m_94199_(9);
        // Only with allowInherit does a negative value appear blank; without it, -5 stays visible
        // as "-5".
        this.input.m_94144_(this.allowInherit && current < 0 ? "" : Integer.toString(current));
        this.m_142416_(this.input);
        this.m_264313_(this.input);

        int buttonsY = this.f_96544_ / 2 + 16;
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.save"),
                b -> apply()).m_252987_(cx - 60, buttonsY, 120, 20).m_253136_());
        if (this.allowInherit) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.gui.inherit"),
                    b -> inherit()).m_252987_(cx - 60, buttonsY + 22, 120, 20).m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.done"),
                b -> m_7379_()).m_252987_(cx - 60, buttonsY + (allowInherit ? 44 : 28), 120, 20).m_253136_());
    }

    private void apply() {
        String text = this.input.m_94155_().trim();
        // Empty text is handled before parsing because Integer.parseInt("") would throw and show
        // the invalid message even when inheriting is allowed.
        if (text.isEmpty()) {
            if (this.allowInherit) {
                this.setter.accept(-1);
                saved();
                return;
            }
            this.status = Component.m_237115_("witherstormteleport.gui.invalid_number");
            this.statusColor = 0xFF5555;
            return;
        }
        try {
            // After the trim, "  42 " becomes 42, and any parsed value, negatives included,
            // reaches the setter unchanged.
            this.setter.accept(Integer.parseInt(text));
            saved();
        } catch (NumberFormatException ex) {
            this.status = Component.m_237115_("witherstormteleport.gui.invalid_number");
            this.statusColor = 0xFF5555;
        }
    }

    private void inherit() {
        // Clearing the box keeps the display consistent with the stored -1, just as init shows it.
        this.input.m_94144_("");
        this.setter.accept(-1);
        saved();
    }

    private void saved() {
        // The config is written before the status changes, so the green message appears only after
        // the save call returns.
        WitherStormTeleport.saveConfig();
        this.status = Component.m_237115_("witherstormteleport.gui.saved");
        this.statusColor = 0x55FF55;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key code 257 is the GLFW Enter key, and it is taken over only while the text box has
        // focus.
        if (keyCode == 257 && this.input.m_93696_()) {
            apply();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the widgets, so the labels drawn afterwards end up
        // on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 56, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(this.hintKey),
                this.f_96543_ / 2, this.f_96544_ / 2 - 38, 0xA0A0A0);
        // The status row sits below the last button, at 76 with the Inherit row and at 60 without
        // it.
        guiGraphics.m_280653_(this.f_96547_, this.status, this.f_96543_ / 2,
                this.f_96544_ / 2 + (this.allowInherit ? 76 : 60), this.statusColor);
    }

    @Override
    public void m_7379_() {
        // Closing goes back to the parent screen rather than closing every screen.
        this.f_96541_.m_91152_(this.parent);
    }
}
