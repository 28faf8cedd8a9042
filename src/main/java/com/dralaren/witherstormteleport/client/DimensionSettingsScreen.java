/*
 * Lists the dimension ids stored in WitherStormTeleport and lets the user add ids from a text box,
 * remove them, or open a DimensionSettingScreen for one. The id labels are drawn each frame from
 * getDimensions(). The per-row Configure and Remove buttons are widgets kept in rowButtons and
 * rebuilt after every add or remove, so their positions and captured ids match the list. A colored
 * status line reports the last add or save.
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

public class DimensionSettingsScreen extends Screen {
    /**
     * Vertical spacing of list rows; row buttons are 18 tall, leaving a 2-pixel gap.
     */
    private static final int ROW = 20;
    /**
     * Shared by rebuildRows for buttons and by m_88315_ for labels, keeping both aligned on the
     * same rows.
     */
    private static final int LIST_Y = 78;

    private final Screen parent;
    /**
     * Only the per-row buttons are tracked, so rebuildRows can remove them without touching the
     * input, Add, Save and Done widgets.
     */
    private final List<Button> rowButtons = new ArrayList<>();
    private EditBox input;
    /**
     * Starts empty, so no status shows until the first add or save.
     */
    private Component status = Component.m_237119_();
    private int statusColor = 0xFFFFFF;

    public DimensionSettingsScreen(Screen parent) {
        super(Component.m_237115_("witherstormteleport.config.dimensions"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.input = new EditBox(this.f_96547_, this.f_96543_ / 2 - 140, 44, 200, 20, Component.m_237115_("witherstormteleport.gui.id_hint"));
        this.input.m_94199_(128);
        this.m_142416_(this.input);
        this.m_264313_(this.input);
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.add"), button -> this.add()).m_252987_(this.f_96543_ / 2 + 64, 44, 76, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.save"), button -> this.save()).m_252987_(this.f_96543_ / 2 - 124, this.f_96544_ - 32, 120, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.done"), button -> this.m_7379_()).m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 32, 120, 20).m_253136_());
        this.rebuildRows();
    }

    private void rebuildRows() {
        for (Button button : this.rowButtons) {
            // Old row buttons are removed first; without this each rebuild would stack another
            // Configure and Remove pair on every row.
            this.m_169411_(button);
        }
        this.rowButtons.clear();
        List<String> entries = WitherStormTeleport.getDimensions();
        for (int index = 0; index < entries.size(); index++) {
            // entry is a fresh local per iteration, so each pair of lambdas acts on its own id.
            String entry = entries.get(index);
            // Row index 2 gives y = 78 + 2*20 = 118, and m_88315_ draws that row's label 5 pixels
            // lower, at 123.
            int y = LIST_Y + index * ROW;
            Button configure = Button.m_253074_(Component.m_237115_("witherstormteleport.config.configure"), button -> this.f_96541_.m_91152_(new DimensionSettingScreen(this, entry))).m_252987_(this.f_96543_ / 2 + 44, y, 60, 18).m_253136_();
            Button remove = Button.m_253074_(Component.m_237115_("witherstormteleport.config.remove"), button -> {
                WitherStormTeleport.removeDimension(entry);
                WitherStormTeleport.saveConfig();
                // Rebuilding from inside this handler replaces every row, so the remaining ids
                // move up to close the gap.
                this.rebuildRows();
            }).m_252987_(this.f_96543_ / 2 + 108, y, 60, 18).m_253136_();
            this.rowButtons.add(configure);
            this.rowButtons.add(remove);
            this.m_142416_(configure);
            this.m_142416_(remove);
        }
    }

    private void add() {
        // The text is trimmed before addDimension decides whether the id is accepted.
        String value = this.input.m_94155_().trim();
        if (WitherStormTeleport.addDimension(value)) {
            // On success the box is cleared, the config saved and the rows rebuilt so the new id
            // gets buttons; on rejection the text stays for editing and the error status shows.
            this.input.m_94144_("");
            WitherStormTeleport.saveConfig();
            this.rebuildRows();
            this.status = Component.m_237110_("witherstormteleport.gui.added", value);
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
        // Key code 257 runs add and consumes the key only while m_93696_ is true for the input;
        // every other case goes to super.
        if (keyCode == 257 && this.input.m_93696_()) {
            this.add();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("witherstormteleport.gui.dimensions_hint"), this.f_96543_ / 2 - 140, 32, 0xA0A0A0);
        // Read fresh each frame; an empty list shows the placeholder text instead of rows.
        List<String> entries = WitherStormTeleport.getDimensions();
        if (entries.isEmpty()) {
            guiGraphics.m_280430_(this.f_96547_, Component.m_237115_("witherstormteleport.gui.empty"), this.f_96543_ / 2 - 140, LIST_Y + 5, 0x808080);
        } else {
            for (int index = 0; index < entries.size(); index++) {
                guiGraphics.m_280488_(this.f_96547_, entries.get(index), this.f_96543_ / 2 - 140, LIST_Y + index * ROW + 5, 0xFFFFFF);
            }
        }
        // The status sits 48 above the bottom, just above the Save and Done buttons at height
        // minus 32.
        guiGraphics.m_280653_(this.f_96547_, this.status, this.f_96543_ / 2, this.f_96544_ - 48, this.statusColor);
    }

    @Override
    public void m_7379_() {
        // Saves before showing the parent, so leaving by this path also persists the list.
        WitherStormTeleport.saveConfig();
        this.f_96541_.m_91152_(this.parent);
    }
}
