/*
 * Page of miscellaneous toggles: a collapsible nether bedrock group with an enabled toggle and a
 * radius input, then two rows that toggle teleport blocking while the dragon is alive and in the
 * bowels. Rows are placed by a running y that grows by ROW_HEIGHT per row, so the two lower rows
 * move down when the group is open. Each toggle saves the config at once and relabels its button
 * from the getter.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Miscellaneous options: nether bedrock breaking and teleport blocking toggles. */
public class MiscSettingsScreen extends WstScreen
{
    /**
     * Whether the bedrock group shows its two child rows; the group row flips it and then calls
     * m_232761_.
     */
    private boolean bedrockOpen;

    public MiscSettingsScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.misc.title"), parent);
    }

    @Override
    protected void m_7856_()
    {
        // Row count for rowsTop: three when closed (group row plus the two blocking toggles), five
        // when open with the two child rows.
        int y = rowsTop(bedrockOpen ? 5 : 3);

        addGroupRow(Component.m_237115_("witherstormteleport.config.break_bedrock"), y,
                bedrockOpen, () -> { bedrockOpen = !bedrockOpen; m_232761_(); });
        y += ROW_HEIGHT;
        if (bedrockOpen)
        {
            addChildRow(Component.m_237115_("witherstormteleport.config.enabled"),
                    stateLabel(WitherStormTeleport.isBreakNetherBedrock()), button -> {
                        WitherStormTeleport.toggleBreakNetherBedrock();
                        WitherStormTeleport.saveConfig();
                        button.m_93666_(stateLabel(WitherStormTeleport.isBreakNetherBedrock()));
                    }, y);
            y += ROW_HEIGHT;
            // The radius setter is passed as a method reference; this row does not call saveConfig
            // itself.
            addChildInputRow(Component.m_237115_("witherstormteleport.config.radius.title"),
                    WitherStormTeleport.getBreakNetherBedrockRadius(),
                    WitherStormTeleport::setBreakNetherBedrockRadius, y);
            y += ROW_HEIGHT;
        }

        addRow(Component.m_237115_("witherstormteleport.config.dragon_block"),
                stateLabel(WitherStormTeleport.isNoTeleportWhileDragonAlive()), button -> {
                    WitherStormTeleport.toggleNoTeleportWhileDragonAlive();
                    WitherStormTeleport.saveConfig();
                    button.m_93666_(stateLabel(WitherStormTeleport.isNoTeleportWhileDragonAlive()));
                }, y);
        y += ROW_HEIGHT;

        addRow(Component.m_237115_("witherstormteleport.config.bowels_block"),
                stateLabel(WitherStormTeleport.isNoTeleportBowels()), button -> {
                    WitherStormTeleport.toggleNoTeleportBowels();
                    WitherStormTeleport.saveConfig();
                    // This last row does not advance y, as nothing is placed after it.
                    button.m_93666_(stateLabel(WitherStormTeleport.isNoTeleportBowels()));
                }, y);

        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
