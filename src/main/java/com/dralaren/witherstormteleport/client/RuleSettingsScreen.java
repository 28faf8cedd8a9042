/*
 * Settings page for one dimension pair rule, opened from BehaviorRulesScreen with the pair's from
 * and to strings. It has the same seven rows as the global defaults page, but every getter,
 * toggle, cycle and setter is keyed by from and to, so each edit goes to that one rule. Toggle and
 * cycle rows save at once and relabel their button from the getter; input rows pass lambdas that
 * forward the pair and the new value.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A single Configure X → Y page: the same settings a dimension pair rule holds. */
public class RuleSettingsScreen extends WstScreen
{
    /**
     * The pair naming the rule; fixed for the screen's life and passed unchanged to every
     * WitherStormTeleport call here.
     */
    private final String from;
    private final String to;

    public RuleSettingsScreen(Screen parent, String from, String to)
    {
        // The title is formatted with from and to as the arguments of the rule.title key.
        super(Component.m_237110_("witherstormteleport.config.rule.title", from, to), parent);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void m_7856_()
    {
        // Seven rows, from top through top + 6 * ROW_HEIGHT, matching the count given to rowsTop.
        int top = rowsTop(7);

        addRow(Component.m_237115_("witherstormteleport.config.no_teleport"),
                stateLabel(WitherStormTeleport.isRuleNoTeleport(from, to)), button -> {
                    WitherStormTeleport.toggleRuleNoTeleport(from, to);
                    WitherStormTeleport.saveConfig();
                    // The label is read again from isRuleNoTeleport after the toggle, so it shows
                    // the stored value for this pair.
                    button.m_93666_(stateLabel(WitherStormTeleport.isRuleNoTeleport(from, to)));
                }, top);

        addRow(Component.m_237115_("witherstormteleport.config.behavior"),
                Component.m_237115_("witherstormteleport.behavior."
                        + WitherStormTeleport.getRuleBehavior(from, to)),
                button -> {
                    WitherStormTeleport.cycleRuleBehavior(from, to);
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(Component.m_237115_(
                            "witherstormteleport.behavior." + WitherStormTeleport.getRuleBehavior(from, to)));
                }, top + ROW_HEIGHT);

        addRow(Component.m_237115_("witherstormteleport.config.position"),
                Component.m_237115_("witherstormteleport.position."
                        + WitherStormTeleport.getRulePosition(from, to)),
                button -> {
                    WitherStormTeleport.cycleRulePosition(from, to);
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(Component.m_237115_(
                            "witherstormteleport.position." + WitherStormTeleport.getRulePosition(from, to)));
                }, top + 2 * ROW_HEIGHT);

        // The double from addFloatInputRow is narrowed to float for setRulePhase; lambdas are used
        // here because each setter also takes from and to.
        addFloatInputRow(Component.m_237115_("witherstormteleport.config.phase"),
                WitherStormTeleport.getRulePhase(from, to),
                value -> WitherStormTeleport.setRulePhase(from, to, (float) value), top + 3 * ROW_HEIGHT);

        addInputRow(Component.m_237115_("witherstormteleport.config.delay"),
                WitherStormTeleport.getRuleDelay(from, to),
                value -> WitherStormTeleport.setRuleDelay(from, to, value), top + 4 * ROW_HEIGHT);

        addInputRow(Component.m_237115_("witherstormteleport.config.cooldown"),
                WitherStormTeleport.getRuleCooldown(from, to),
                value -> WitherStormTeleport.setRuleCooldown(from, to, value), top + 5 * ROW_HEIGHT);

        // cycleRuleDistracted changes the value, but the label shows the boolean isRuleDistracted
        // through stateLabel.
        addRow(Component.m_237115_("witherstormteleport.config.distracted"),
                stateLabel(WitherStormTeleport.isRuleDistracted(from, to)), button -> {
                    WitherStormTeleport.cycleRuleDistracted(from, to);
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(stateLabel(WitherStormTeleport.isRuleDistracted(from, to)));
                }, top + 6 * ROW_HEIGHT);

        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
