/*
 * Edits the dimension blacklist held by WitherStormTeleport. A text box and add button append an
 * entry, each listed entry gets its own remove button, and a coloured status line reports the last
 * outcome. The blacklist is read afresh on every row rebuild and every frame, so the drawn names
 * and the remove buttons stay aligned by index. Adds, removes, the save button and the closing
 * override all write the config through saveConfig, and closing then returns to the parent screen.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DimensionBlacklistScreen extends Screen {
    /**
     * Row pitch: entry i sits at LIST_Y + i * ROW, so the third entry (i = 2) is at 78 + 40 = 118,
     * and its label is drawn 5 pixels lower.
     */
    private static final int ROW = 20;
    private static final int LIST_Y = 78;

    private final Screen parent;
    /**
     * Holds the remove buttons currently on screen so rebuildRows can take them out before
     * creating new ones.
     */
    private final List<Button> removeButtons = new ArrayList<>();
    private EditBox input;
    private Component status = Component.m_237119_();
    private int statusColor = 0xFFFFFF;

    public DimensionBlacklistScreen(Screen parent) {
        super(Component.m_237115_("witherstormteleport.config.blacklist"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.input = new EditBox(this.f_96547_, this.f_96543_ / 2 - 140, 44, 200, 20,
                Component.m_237115_("witherstormteleport.gui.id_hint"));
        this.input.m_94199_(128);
        this.m_142416_(this.input);
        this.m_264313_(this.input);

        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.add"), button -> add())
                .m_252987_(this.f_96543_ / 2 + 64, 44, 76, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.save"), button -> save())
                .m_252987_(this.f_96543_ / 2 - 124, this.f_96544_ - 32, 120, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.done"), button -> m_7379_())
                .m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 32, 120, 20)
                .m_253136_());
        rebuildRows();
    }

    private void rebuildRows() {
        // The old buttons must go first, or each rebuild would stack duplicate buttons over the
        // same rows.
        for (Button button : this.removeButtons) {
            this.m_169411_(button);
        }
        this.removeButtons.clear();

        List<String> entries = WitherStormTeleport.getBlacklist();
        for (int i = 0; i < entries.size(); i++) {
            // Each button captures the entry string rather than its index, so pressing it removes
            // exactly that name.
            String entry = entries.get(i);
            Button button = Button.m_253074_(Component.m_237115_("witherstormteleport.config.remove"),
                            pressed -> {
                                WitherStormTeleport.removeBlacklistDimension(entry);
                                WitherStormTeleport.saveConfig();
                                // Rebuilding after a removal moves later buttons up one row to
                                // match the shortened list.
                                rebuildRows();
                            })
                    .m_252987_(this.f_96543_ / 2 + 64, LIST_Y + i * ROW, 76, 18)
                    .m_253136_();
            this.removeButtons.add(button);
            this.m_142416_(button);
        }
    }

    private void add() {
        // Trimmed so surrounding spaces never become part of an entry; whether the value is
        // accepted rests solely on addBlacklistDimension's boolean result.
        String value = this.input.m_94155_().trim();
        if (WitherStormTeleport.addBlacklistDimension(value)) {
            // The box is cleared only on success, so a rejected value stays in place for
            // correction.
            this.input.m_94144_("");
            WitherStormTeleport.saveConfig();
            rebuildRows();
            this.status = Component.m_237110_("witherstormteleport.gui.added", value);
            // Green for success here, red for a rejected value below.
            this.statusColor = 0x55FF55;
        } else {
            this.status = Component.m_237115_("witherstormteleport.gui.invalid");
            this.statusColor = 0xFF5555;
        }
    }

    private void save() {
        WitherStormTeleport.saveConfig();
        this.status = Component.m_237115_("witherstormteleport.gui.saved");
        this.statusColor = 0x55FF55;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter adds only when m_93696_ on the input box returns true; in every other case the key
        // falls through to the parent handling.
        if (keyCode == 257 && this.input.m_93696_()) { // Enter
            add();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("witherstormteleport.gui.blacklist_hint"),
                this.f_96543_ / 2 - 140, 32, 0xA0A0A0);

        // Labels use the same list and row formula as rebuildRows, shifted 5 down, so each name
        // lines up beside its remove button.
        List<String> entries = WitherStormTeleport.getBlacklist();
        if (entries.isEmpty()) {
            guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("witherstormteleport.gui.empty"),
                    this.f_96543_ / 2 - 140, LIST_Y + 5, 0x808080);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                guiGraphics.m_280488_(this.f_96547_, entries.get(i),
                        this.f_96543_ / 2 - 140, LIST_Y + i * ROW + 5, 0xFFFFFF);
            }
        }

        guiGraphics.m_280653_(this.f_96547_, this.status,
                this.f_96543_ / 2, this.f_96544_ - 48, this.statusColor);
    }

    @Override
    public void m_7379_() {
        // Saving again on close keeps edits written even when the save button was never pressed.
        WitherStormTeleport.saveConfig();
        this.f_96541_.m_91152_(this.parent);
    }
}
