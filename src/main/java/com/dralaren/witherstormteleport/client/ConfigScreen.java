/*
 * Root settings page with three rows, each opened by a '>' button: teleport settings, misc
 * settings, and opening the JSON config file. Sub-pages are created with this screen as their
 * parent, and rowsTop(3) is given the same count as the rows added below.
 */
package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import java.nio.file.Path;

import net.minecraft.Util;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

/** The WST settings root hub. */
public class ConfigScreen extends WstScreen
{
    public ConfigScreen(Screen parent)
    {
        super(Component.m_237115_("witherstormteleport.config.title"), parent);
    }

    @Override
    protected void m_7856_()
    {
        Component open = Component.m_237113_(">");
        int top = rowsTop(3);
        addRow(Component.m_237115_("witherstormteleport.config.main_teleport"), open,
                button -> f_96541_.m_91152_(new TeleportSettingsScreen(this)), top);
        addRow(Component.m_237115_("witherstormteleport.config.main_misc"), open,
                button -> f_96541_.m_91152_(new MiscSettingsScreen(this)), top + ROW_HEIGHT);
        addRow(Component.m_237115_("witherstormteleport.config.open_json"), open, button -> {
            // Save first so the opened file reflects the current settings
            WitherStormTeleport.saveConfig();
            // The path is fixed to wst.json in the directory FMLPaths.CONFIGDIR gives, and its
            // File goes to m_137644_ on the object Util.m_137581_() returns.
            Path path = FMLPaths.CONFIGDIR.get().resolve("wst.json");
            Util.m_137581_().m_137644_(path.toFile());
        }, top + 2 * ROW_HEIGHT);
        addFooterCentered(Component.m_237115_("witherstormteleport.config.done"), b -> m_7379_());
    }
}
