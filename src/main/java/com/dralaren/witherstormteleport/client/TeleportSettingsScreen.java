/*
 * Hub page with two '>' rows that open the dimension pair rule list and the distance teleport
 * page, each created with this screen as its parent; rowsTop(2) is given the same count as the
 * rows added.
 */
package com.dralaren.witherstormteleport.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Teleport settings hub: dimension pair rules and distance teleport. */
public class TeleportSettingsScreen extends WstScreen
{
    public TeleportSettingsScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.main_teleport"), parent);
    }

    @Override
    protected void m_7856_()
    {
        // One shared '>' label serves both row buttons.
        Component open = Component.m_237113_(">");
        int top = rowsTop(2);
        addRow(Component.m_237115_("witherstormteleport.config.dimensions"), open,
                button -> f_96541_.m_91152_(new BehaviorRulesScreen(this)), top);
        addRow(Component.m_237115_("witherstormteleport.config.distance"), open,
                button -> f_96541_.m_91152_(new DistanceSettingsScreen(this)), top + ROW_HEIGHT);
        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
