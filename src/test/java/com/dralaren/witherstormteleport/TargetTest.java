/*
 * Checks the order in which the storm picks whom to follow. An ultimate target beats a nearer
 * player. A target remembered from an earlier tick beats a player who is nearer later. The
 * nearest-player search skips spectators and players in the bowels. Each test reads the chosen
 * target from the x the storm lands at after an ascent distance teleport.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import org.junit.jupiter.api.*;

/** Through the distance teleport: the storm lands at the x of the target it chose. */
class TargetTest {
    MinecraftServer server = new MinecraftServer();
    ServerLevel ow = server.addLevel(OW);
    WitherStormEntity storm = storm(ow, 0, 100, 0);

    @BeforeAll
    static void setUp() throws Exception {
        load("{\"distance\":{\"behavior\":\"ascent\"}}");
    }

    @Test
    void ultimateTargetBeforeANearerPlayer() {
        player(ow, 20, 64, 0);
        storm.getUltimateTargetManager().get().setUltimateTarget(player(ow, 15000, 64, 0));
        tick(server, 2);
        assertEquals(15000.0, storm.m_20185_());
    }

    @Test
    void rememberedTargetBeforeANearerPlayer() {
        player(ow, 15000, 64, 0);
        tick(server, 1);
        player(ow, 20, 64, 0);
        // The far player was chosen at the first tick. The player added nearer afterwards does not
        // replace that choice.
        tick(server, 1);
        assertEquals(15000.0, storm.m_20185_());
    }

    @Test
    void nearestPlayerSkipsSpectatorsAndBlockedDimensions() {
        player(ow, 12000, 64, 0).spectator = true;
        // This player at x 0 would be nearest if the bowels were not skipped.
        player(server.addLevel(BOWELS), 0, 64, 0);
        player(ow, 15000, 64, 0);
        tick(server, 2);
        assertEquals(15000.0, storm.m_20185_());
    }
}
