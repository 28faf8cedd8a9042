/*
 * Checks start-up. With the mod constructed using an ascent distance setting, server ticks alone
 * move a storm 12000 away to its target at y 10. The config screen factory registered with Forge
 * builds a ConfigScreen.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dralaren.witherstormteleport.client.ConfigScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory;
import net.minecraftforge.fml.ModLoadingContext;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void setUp() throws Exception {
        load("{\"distance\":{\"behavior\":\"ascent\"}}");
    }

    @Test
    void serverTicksMoveAFarStormToItsTargetAtAscentHeight() {
        MinecraftServer server = new MinecraftServer();
        WitherStormEntity storm = storm(server.addLevel(OW), 0, 100, 0);
        player(server.addLevel(OW), 12000, 64, 500);
        tick(server, 2);
        assertEquals(List.of(12000.0, 10.0, 500.0), pos(storm));
    }

    @Test
    void configScreenFactoryOpensTheConfigScreen() {
        ConfigScreenFactory factory = ModLoadingContext.get().getExtension(ConfigScreenFactory.class);
        // A null parent is enough here for the factory to build the screen.
        assertInstanceOf(ConfigScreen.class, factory.screenFunction().apply(Minecraft.m_91087_(), null));
    }
}
