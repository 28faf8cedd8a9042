/*
 * Page for the distance teleport settings: an enabled toggle, range and cooldown inputs, a phase
 * float input and a behavior cycle, five rows from rowsTop(5). Toggle and cycle rows save right
 * after changing the value and re-read the getter to relabel their button. Input rows pass a
 * setter to the shared input-row helpers and do not call saveConfig here.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Distance teleport settings. */
public class DistanceSettingsScreen extends WstScreen
{
    public DistanceSettingsScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.distance"), parent);
    }

    @Override
    protected void m_7856_()
    {
        int top = rowsTop(5);

        addRow(Component.m_237115_("witherstormteleport.config.enabled"),
                stateLabel(WitherStormTeleport.isDistanceTeleportEnabled()), button -> {
                    WitherStormTeleport.toggleDistanceTeleport();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(stateLabel(WitherStormTeleport.isDistanceTeleportEnabled()));
                }, top);

        // Range and cooldown pass method references directly, so the value from the input helper
        // goes to the setter unchanged.
        addInputRow(Component.m_237115_("witherstormteleport.config.distance.range"),
                WitherStormTeleport.getDistanceTeleportRange(),
                WitherStormTeleport::setDistanceTeleportRange, top + ROW_HEIGHT);

        addInputRow(Component.m_237115_("witherstormteleport.config.cooldown"),
                WitherStormTeleport.getDistanceTeleportCooldown(),
                WitherStormTeleport::setDistanceTeleportCooldown, top + 2 * ROW_HEIGHT);

        // The double from addFloatInputRow is narrowed to float for setDistanceTeleportPhase.
        addFloatInputRow(Component.m_237115_("witherstormteleport.config.phase"),
                WitherStormTeleport.getDistanceTeleportPhase(),
                value -> WitherStormTeleport.setDistanceTeleportPhase((float) value), top + 3 * ROW_HEIGHT);

        // The label uses the same 'witherstormteleport.behavior.' key prefix as the defaults and
        // per-rule pages, so all three share one set of translations.
        addRow(Component.m_237115_("witherstormteleport.config.behavior"),
                Component.m_237115_("witherstormteleport.behavior."
                        + WitherStormTeleport.getDistanceTeleportBehavior()),
                button -> {
                    WitherStormTeleport.cycleDistanceTeleportBehavior();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(Component.m_237115_(
                            "witherstormteleport.behavior." + WitherStormTeleport.getDistanceTeleportBehavior()));
                }, top + 4 * ROW_HEIGHT);

        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
