package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base class for every WST settings screen, so each page shares one layout: a centered title,
 * full-width rows (a control on the left and a label offset to the right of it), tinted row
 * backgrounds, and footer buttons pinned to the bottom. Closing saves the config and returns to
 * the parent screen.
 */
public abstract class WstScreen extends Screen {
    protected static final int ROW_HEIGHT = 25; // total vertical space one row occupies

    // Size of the controls placed in a row.
    protected static final int CONTROL_WIDTH = 75;
    protected static final int CONTROL_HEIGHT = 20;
    protected static final int BUTTON_HEIGHT = 20;

    protected static final int GROUP_INDENT = 16; // how far a child group's rows are indented

    /**
     * x and w set the tint's horizontal extent; labelX and color place and color the label drawn
     * over it.
     */
    private static final class Row {
        private final Component label;
        private final int y;
        private final int x;
        private final int w;
        private final int labelX;
        private final int color;

        private Row(Component label, int y, int x, int w, int labelX, int color) {
            this.label = label;
            this.y = y;
            this.x = x;
            this.w = w;
            this.labelX = labelX;
            this.color = color;
        }
    }

    protected final Screen parent;

    // Rows recorded while widgets are added; their backgrounds are drawn under the widgets and
    // their labels above the widgets in render. Cleared whenever the widgets are cleared.
    private final List<Row> rows = new ArrayList<>();

    protected WstScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    /** Left edge of every row. */
    protected int rowLeft() {
        // On wide screens this centers a 420-wide row: a width of 900 gives 450 - 210 = 240,
        // spanning 240 to 660. From a width of 452 down, the row keeps a 16-pixel margin on each
        // side.
        return Math.max(16, this.f_96543_ / 2 - 210);
    }

    /** Width of every row. */
    protected int rowWidth() {
        return Math.min(this.f_96543_ - 32, 420);
    }

    /** Left edge of the control column. */
    protected int controlX() {
        return this.rowLeft() + 10;
    }

    /**
     * Start of the label in every row in pixels. Identical in every row, so the control column and
     * label column both line up page-wide.
     */
    protected int labelX() {
        // The control column spans rowLeft+10 to rowLeft+85, so labels start 10 pixels after a
        // standard control.
        return this.rowLeft() + CONTROL_WIDTH + 20;
    }

    /** Top of the row region (below the title). */
    protected int listTop() {
        return 22;
    }

    /** Where the footer row sits at the bottom of every screen. */
    protected int footerY() {
        // The footer's bottom edge sits 6 pixels above the screen's bottom.
        return this.f_96544_ - 6 - BUTTON_HEIGHT;
    }

    /** Bottom bound of the row region, just above the footer. */
    protected int listBottom() {
        return this.footerY() - 4;
    }

    /**
     * Y for a fixed group of {@code rows} rows, centered in the row region. Stays top-anchored
     * (never clipping the first row) when the rows don't fit.
     */
    protected int rowsTop(int rows) {
        // This can go negative when the rows don't fit. The max below then pins the group to
        // listTop. For example, a region from 22 to 200 holding 4 rows gives available = 178 - 100
        // = 78, so the group starts at 22 + 39 = 61.
        int available = (this.listBottom() - this.listTop()) - rows * ROW_HEIGHT;
        return Math.max(this.listTop(), this.listTop() + available / 2);
    }

    protected Button addRow(Component label, Component value, Button.OnPress onPress, int y) {
        return this.addRow(label, value, onPress, y, CONTROL_WIDTH);
    }

    /** A control-on-the-left row; the button shows {@code value} and the row shows {@code label}. */
    protected Button addRow(Component label, Component value, Button.OnPress onPress, int y, int width) {
        // Controls sit 2 pixels below the row top. A 20-pixel control then leaves 3 pixels below
        // it in the 25-pixel row.
        Button button = Button.m_253074_(value, onPress)
                .m_252987_(this.controlX(), y + 2, width, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(button);
        this.trackRow(label, y);
        return button;
    }

    /** A child-style row: the control and row are indented, making it read as belonging to its parent. */
    protected Button addChildRow(Component label, Component value, Button.OnPress onPress, int y) {
        Button button = Button.m_253074_(value, onPress)
                .m_252987_(this.controlX() + GROUP_INDENT, y + 2, CONTROL_WIDTH, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(button);
        // The full-width tint starts further out so the indented rows read as children.
        this.rows.add(new Row(label, y, this.rowLeft() + GROUP_INDENT, this.rowWidth() - GROUP_INDENT,
                this.labelX() + GROUP_INDENT, WHITE));
        return button;
    }

    /** A number-box row; valid edits go to {@code setter} and save the config. */
    protected EditBox addInputRow(Component label, int value, IntConsumer setter, int y) {
        EditBox box = this.createInput(label, value, setter, this.controlX(), y);
        this.trackRow(label, y);
        return box;
    }

    /** A child-style number-box row, indented like {@link #addChildRow}. */
    protected EditBox addChildInputRow(Component label, int value, IntConsumer setter, int y) {
        EditBox box = this.createInput(label, value, setter, this.controlX() + GROUP_INDENT, y);
        this.rows.add(new Row(label, y, this.rowLeft() + GROUP_INDENT, this.rowWidth() - GROUP_INDENT,
                this.labelX() + GROUP_INDENT, WHITE));
        return box;
    }

    /** A decimal number-box row; parses as a double and writes with {@code setter}. */
    protected EditBox addFloatInputRow(Component label, float value, DoubleConsumer setter, int y) {
        EditBox box = this.createFloatInput(label, value, setter, this.controlX(), y);
        this.trackRow(label, y);
        return box;
    }

    private EditBox createFloatInput(Component label, float value, DoubleConsumer setter, int x, int y) {
        EditBox box = new EditBox(this.f_96547_, x, y + 2, CONTROL_WIDTH, CONTROL_HEIGHT, label);
        box.m_94199_(9);
        box.m_94144_(formatFloat(value));
        // The responder is set after the initial value, so building never triggers a save.
        box.m_94151_(text -> {
            try {
                // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", and
                // those values reach the setter.
                setter.accept(Double.parseDouble(text.trim()));
                WitherStormTeleport.saveConfig();
            } catch (NumberFormatException ignored) {
                // Mid-edit or invalid: leave the config untouched until the value parses.
            }
        });
        this.m_142416_(box);
        return box;
    }

    private static String formatFloat(float value) {
        // Whole values drop the trailing ".0": 3.0f shows as "3", while 2.5f shows as "2.5".
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }

    private EditBox createInput(Component label, int value, IntConsumer setter, int x, int y) {
        EditBox box = new EditBox(this.f_96547_, x, y + 2, CONTROL_WIDTH, CONTROL_HEIGHT, label);
        box.m_94199_(9); // max input length
        box.m_94144_(Integer.toString(value));
        // The responder is set after the initial value, so building never triggers a save.
        box.m_94151_(text -> {
            try {
                // trim lets input with leading or trailing spaces still parse.
                setter.accept(Integer.parseInt(text.trim()));
                WitherStormTeleport.saveConfig();
            } catch (NumberFormatException ignored) {
                // Mid-edit (empty, "-", etc.) or invalid: leave the config untouched until the value parses.
            }
        });
        this.m_142416_(box);
        return box;
    }

    /**
     * Parent entry for an expandable group, labelled in yellow. A small "+"/"-" button sits in the
     * control column and its press runs {@code toggle}.
     */
    protected Button addGroupRow(Component label, int y, boolean open, Runnable toggle) {
        Button button = Button.m_253074_(Component.m_237113_(open ? "-" : "+"), pressed -> toggle.run())
                .m_252987_(this.controlX(), y + 2, BUTTON_HEIGHT, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(button);
        // The label follows the square toggle button 6 pixels to its right instead of using
        // labelX, so group titles start further left than other labels.
        this.rows.add(new Row(label, y, this.rowLeft(), this.rowWidth(), this.controlX() + BUTTON_HEIGHT + 6,
                YELLOW));
        return button;
    }

    /** Tracks a full-width row with a label at the standard label column. */
    protected void trackRow(Component label, int y) {
        this.rows.add(new Row(label, y, this.rowLeft(), this.rowWidth(), this.labelX(), WHITE));
    }

    /**
     * Clears the tracked rows so a rebuild never leaves stale labels behind.
     */
    protected void clearRows() {
        this.rows.clear();
    }

    @Override
    protected void m_169413_() {
        // Cleared with the widgets, whether the screen is rebuilt, reopened or resized, so the list
        // holds only rows recorded from this point on.
        this.clearRows();
        super.m_169413_();
    }

    /** Footer button {@code index} of {@code count}, spanning the row width. */
    protected Button addFooter(Component label, Button.OnPress onPress, int index, int count) {
        int gap = 4; // small gap between joined footer buttons
        // Integer division can leave up to count-1 spare pixels at the right end. For example, a
        // row width of 420 with 3 buttons and gap 4 gives width (420 - 8) / 3 = 137 at offsets 0,
        // 141 and 282, so the last button ends at 419. count must be at least 1.
        int width = (this.rowWidth() - gap * (count - 1)) / count;
        Button button = Button.m_253074_(label, onPress)
                .m_252987_(this.rowLeft() + index * (width + gap), this.footerY(), width, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(button);
        return button;
    }

    /** Single standard-width, centered footer button. */
    protected void addFooterCentered(Component label, Button.OnPress onPress) {
        Button button = Button.m_253074_(label, onPress)
                .m_252987_(this.f_96543_ / 2 - 75, this.footerY(), 150, BUTTON_HEIGHT)
                .m_253136_();
        this.m_142416_(button);
    }

    /** The green on / red off label baked into toggle-row values. */
    protected Component stateLabel(boolean enabled) {
        return Component.m_237115_(enabled ? "witherstormteleport.gui.on" : "witherstormteleport.gui.off")
                .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    private static final int WHITE = 0xFFFFFF; // the title and tracked row labels
    private static final int YELLOW = 0xFFFF55; // group parents

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Full-width rows are drawn after the background but before the widgets, so the row tints
        // overlay the background and the widgets overlay the row tint.
        this.m_280273_(guiGraphics);
        // The title is centered horizontally at y = 8, above listTop.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, WHITE);
        for (Row row : this.rows) {
            this.renderRow(guiGraphics, row);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Labels are drawn on top of the widgets so a row's label is never covered by its control.
        for (Row row : this.rows) {
            // (25 - 9) / 2 = 8, so each label sits 8 pixels below its row top, centering a 9-pixel
            // line in the 25-pixel row.
            guiGraphics.m_280430_(this.f_96547_, row.label, row.labelX, row.y + (ROW_HEIGHT - 9) / 2, row.color);
        }
    }

    private void renderRow(GuiGraphics guiGraphics, Row row) {
        // Translucent dark background.
        guiGraphics.m_280509_(row.x, row.y,
                row.x + row.w, row.y + ROW_HEIGHT - 1, 0x80000000);
        // Light top and bottom edges; between adjacent rows they act as dividers.
        int border = 0x60FFFFFF;
        // The fill stops at ROW_HEIGHT - 1, so one pixel line stays unfilled at the bottom of each
        // row. Stacked rows therefore show edge, gap, edge between them: y+23 of one row, y+24
        // unfilled, then y+25 of the next.
        guiGraphics.m_280509_(row.x, row.y,
                row.x + row.w, row.y + 1, border);
        guiGraphics.m_280509_(row.x, row.y + ROW_HEIGHT - 2,
                row.x + row.w, row.y + ROW_HEIGHT - 1, border);
    }

    public void m_7379_() {
        // The config is saved before switching screens, so leaving any page persists its edits.
        WitherStormTeleport.saveConfig();
        this.f_96541_.m_91152_(this.parent);
    }
}
