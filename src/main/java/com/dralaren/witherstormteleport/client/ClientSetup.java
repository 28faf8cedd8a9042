package com.dralaren.witherstormteleport.client;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Client-only setup, called from the mod constructor on the client.
 */
public final class ClientSetup {
    private ClientSetup() {}

    /**
     * Registers the factory behind the Config button of Forge's mod list. It opens ConfigScreen
     * over the given parent screen.
     */
    public static void registerConfigScreen() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class, () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> {
            // On the title screen no server has ticked yet, so the config is loaded here. Without
            // it the screens would show defaults and the first saveConfig() would load the file
            // over the edit.
            WitherStormTeleport.ensureConfigLoaded();
            return new ConfigScreen(parent);
        }));
    }
}
