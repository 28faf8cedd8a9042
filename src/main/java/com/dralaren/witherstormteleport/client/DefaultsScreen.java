/*
 * Page for the global default teleport settings, laid out as seven rows from rowsTop(7). Toggle
 * and cycle rows call a WitherStormTeleport mutator, save the config at once, then set the button
 * text from the getter again, so the label shows the stored value rather than a locally flipped
 * one. Numeric rows hand their current value and a setter to addInputRow or addFloatInputRow;
 * those setter calls do not call saveConfig here.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Global default teleport settings. */
public class DefaultsScreen extends WstScreen
{
    public DefaultsScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.defaults"), parent);
    }

    @Override
    protected void m_7856_()
    {
        // The 7 matches the rows added below, placed from top through top + 6 * ROW_HEIGHT.
        int top = rowsTop(7);

        addRow(Component.m_237115_("witherstormteleport.config.no_teleport"),
                stateLabel(WitherStormTeleport.isDefaultNoTeleport()), button -> {
                    WitherStormTeleport.toggleDefaultNoTeleport();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(stateLabel(WitherStormTeleport.isDefaultNoTeleport()));
                }, top);

        // The label is a translation key made by appending getDefaultBehavior() to
        // 'witherstormteleport.behavior.', so each value it can return needs a matching key; the
        // same key is rebuilt after cycleDefaultBehavior moves the value on.
        addRow(Component.m_237115_("witherstormteleport.config.behavior"),
                Component.m_237115_("witherstormteleport.behavior." + WitherStormTeleport.getDefaultBehavior()),
                button -> {
                    WitherStormTeleport.cycleDefaultBehavior();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(Component.m_237115_(
                            "witherstormteleport.behavior." + WitherStormTeleport.getDefaultBehavior()));
                }, top + ROW_HEIGHT);

        addRow(Component.m_237115_("witherstormteleport.config.position"),
                Component.m_237115_("witherstormteleport.position." + WitherStormTeleport.getDefaultPosition()),
                button -> {
                    WitherStormTeleport.cycleDefaultPosition();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(Component.m_237115_(
                            "witherstormteleport.position." + WitherStormTeleport.getDefaultPosition()));
                }, top + 2 * ROW_HEIGHT);

        // addFloatInputRow supplies a double, narrowed to float for setDefaultPhase.
        addFloatInputRow(Component.m_237115_("witherstormteleport.config.phase"),
                WitherStormTeleport.getDefaultPhase(),
                value -> WitherStormTeleport.setDefaultPhase((float) value), top + 3 * ROW_HEIGHT);

        // Delay and cooldown pass method references, so the helper's int value reaches the setter
        // unchanged.
        addInputRow(Component.m_237115_("witherstormteleport.config.delay"),
                WitherStormTeleport.getDefaultDelay(), WitherStormTeleport::setDefaultDelay,
                top + 4 * ROW_HEIGHT);

        addInputRow(Component.m_237115_("witherstormteleport.config.cooldown"),
                WitherStormTeleport.getDefaultCooldown(), WitherStormTeleport::setDefaultCooldown,
                top + 5 * ROW_HEIGHT);

        // The setter is named cycleDefaultDistracted, but the label comes from stateLabel on the
        // boolean isDefaultDistracted() read after it runs.
        addRow(Component.m_237115_("witherstormteleport.config.distracted"),
                stateLabel(WitherStormTeleport.isDefaultDistracted()), button -> {
                    WitherStormTeleport.cycleDefaultDistracted();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(stateLabel(WitherStormTeleport.isDefaultDistracted()));
                }, top + 6 * ROW_HEIGHT);

        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
