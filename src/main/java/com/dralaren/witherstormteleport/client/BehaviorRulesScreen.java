/*
 * Shows the dimension pair rules from WitherStormTeleport as rows, each with a Configure button
 * that opens a RuleSettingsScreen for that pair and a Remove button, under a from/to input row
 * with an Add button. The rows are built from getBehaviorRules() by rebuildRows(), which runs once
 * the screen's widgets exist and again after each add or remove; both of those paths save the
 * config before rebuilding. rowButtons holds only the per-rule buttons, so a rebuild drops them
 * while the inputs, Add and footer stay. A status line under the list reports the last add or
 * save.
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

/** Lists the dimension pair rules and lets the player add, configure and remove them. */
public class BehaviorRulesScreen extends WstScreen
{
    // Rule row buttons only — footer buttons must survive the rebuild.
    private final List<Button> rowButtons = new ArrayList<>();
    private EditBox fromInput;
    private EditBox toInput;
    /**
     * Message and colour shown under the list; empty until the first add or save, then kept until
     * the next one replaces it.
     */
    private Component status = Component.m_237119_();
    private int statusColor = 0xFFFFFF;

    public BehaviorRulesScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.dimensions"), parent);
    }

    @Override
    protected void m_7856_()
    {
        // The input row sits on the first list row, and rule rows start one ROW_HEIGHT below it,
        // which is why rebuildRows tracks an empty row at listTop().
        int inputY = listTop();
        fromInput = new EditBox(f_96547_, controlX(), inputY + 2, 120, 20,
                Component.m_237115_("witherstormteleport.gui.from_hint"));
        fromInput.m_94199_(128);
        m_142416_(fromInput);

        toInput = new EditBox(f_96547_, controlX() + 124, inputY + 2, 120, 20,
                Component.m_237115_("witherstormteleport.gui.to_hint"));
        toInput.m_94199_(128);
        m_142416_(toInput);

        m_264313_(fromInput);

        m_142416_(Button.m_253074_(Component.m_237115_("witherstormteleport.config.add"),
                        button -> add())
                .m_252987_(controlX() + 248, inputY + 2, 60, 20).m_253136_());

        addFooter(Component.m_237115_("witherstormteleport.config.defaults"),
                button -> f_96541_.m_91152_(new DefaultsScreen(this)), 0, 3);
        addFooter(Component.m_237115_("witherstormteleport.config.save"), button -> save(), 1, 3);
        addFooter(Component.m_237115_("witherstormteleport.config.done"), button -> m_7379_(), 2, 3);

        // Rows are built last, after the inputs and footer exist; rebuildRows removes only the
        // widgets listed in rowButtons, so calling it here and later leaves the widgets above in
        // place.
        rebuildRows();
    }

    /** Bottom of the dimension list; rows stop above the footer and the status line sits just below. */
    private int listBottomLimit()
    {
        return footerY() - 16;
    }

    /**
     * Drops the previous row buttons and tracked rows, then lays the rules out again from the
     * current list. Rule i goes at listTop() + ROW_HEIGHT * (i + 1), so rule 0 sits one row under
     * the inputs; the loop stops at the first rule whose row would reach past listBottomLimit(),
     * and that rule and every later one get no row or buttons.
     */
    private void rebuildRows()
    {
        for (Button button : rowButtons)
            m_169411_(button);
        rowButtons.clear();
        clearRows();

        // Empty placeholder for the input line, so the tracked rows line up with the rule rows
        // placed below it.
        trackRow(Component.m_237119_(), listTop());

        List<String[]> rules = WitherStormTeleport.getBehaviorRules();
        for (int i = 0; i < rules.size(); i++)
        {
            // Both lambdas capture this rule array, so Configure and Remove act on the pair this
            // row was built for.
            String[] rule = rules.get(i);
            int y = listTop() + ROW_HEIGHT * (i + 1);
            if (y + ROW_HEIGHT > listBottomLimit())
                break;

            Button configure = m_142416_(
                    Button.m_253074_(Component.m_237115_("witherstormteleport.config.configure"),
                                    button -> f_96541_.m_91152_(
                                            new RuleSettingsScreen(this, rule[0], rule[1])))
                            .m_252987_(controlX(), y + 2, CONTROL_WIDTH, BUTTON_HEIGHT).m_253136_());
            Button remove = m_142416_(
                    Button.m_253074_(Component.m_237115_("witherstormteleport.config.remove"),
                                    button -> {
                                        // Remove saves and rebuilds at once, so the row and its
                                        // buttons disappear without a separate Save click.
                                        WitherStormTeleport.removeBehaviorRule(rule[0], rule[1]);
                                        WitherStormTeleport.saveConfig();
                                        rebuildRows();
                                    })
                            .m_252987_(rowLeft() + rowWidth() - 70, y + 2, 60, 20).m_253136_());
            rowButtons.add(configure);
            rowButtons.add(remove);

            // Row label is the rule's two strings joined by an arrow, from first.
            trackRow(Component.m_237113_(rule[0] + " \u2192 " + rule[1]), y);
        }
    }

    /**
     * Reads both inputs trimmed and lets the boolean from addBehaviorRule pick the path. On
     * success the inputs are cleared, the config is saved and the rows are rebuilt so the new rule
     * shows; on failure the inputs keep their text and only the status changes.
     */
    private void add()
    {
        String from = fromInput.m_94155_().trim();
        String to = toInput.m_94155_().trim();
        if (WitherStormTeleport.addBehaviorRule(from, to))
        {
            fromInput.m_94144_("");
            toInput.m_94144_("");
            WitherStormTeleport.saveConfig();
            rebuildRows();
            // The message quotes the trimmed values exactly as they were passed to
            // addBehaviorRule.
            status = Component.m_237110_("witherstormteleport.gui.rule_added", from, to);
            statusColor = 0x55FF55;
        }
        else
        {
            status = Component.m_237115_("witherstormteleport.gui.invalid");
            statusColor = 0xFF5555;
        }
    }

    /**
     * Writes the config as it stands; add and remove on this screen already save on their own.
     */
    private void save()
    {
        WitherStormTeleport.saveConfig();
        status = Component.m_237115_("witherstormteleport.gui.saved");
        statusColor = 0x55FF55;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers)
    {
        // Enter (257) acts as Add only when m_93696_ is true for one of the two inputs; returning
        // true keeps the superclass from also handling that key.
        if (keyCode == 257/*ENTER*/ && (fromInput.m_93696_() || toInput.m_93696_()))
        {
            add();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // With no rules, a grey hint is drawn on the first rule row, after super so it lies on
        // top.
        if (WitherStormTeleport.getBehaviorRules().isEmpty())
            guiGraphics.m_280430_(f_96547_, Component.m_237115_("witherstormteleport.gui.rules_empty"),
                    controlX(), listTop() + ROW_HEIGHT + 8, 0x808080);
        // Status is centred on half of f_96543_, two pixels below listBottomLimit(), which is
        // itself 16 above footerY().
        guiGraphics.m_280653_(f_96547_, status, f_96543_ / 2, listBottomLimit() + 2, statusColor);
    }
}
