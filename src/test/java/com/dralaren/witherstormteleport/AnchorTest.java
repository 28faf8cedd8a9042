/*
 * Checks where a storm lands when it moves from the overworld into the nether under an ascent
 * rule, which always puts it at y 10. With the rule's position set to storm, it keeps its own x
 * and z. With portal, it takes the point where its target arrived through a portal. If that portal
 * entry was pruned after the player left, or was recorded in another dimension, the player's own x
 * and z are used instead.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static com.dralaren.witherstormteleport.WitherStormTeleport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class AnchorTest {
    MinecraftServer server = new MinecraftServer();
    /**
     * These are instance fields, so each test gets a new server and nether level under JUnit's
     * default per-method instance.
     */
    ServerLevel nether = server.addLevel(NETHER);

    @BeforeAll
    static void setUp() throws Exception {
        load(null);
        rule(OW, NETHER);
    }

    /** Where a storm from (500, 100, 600) in the overworld lands with the rule's position set. */
    List<Double> landing(String position) {
        // Cycling until the value matches works from whatever position the rule holds, because the
        // rule set up in setUp persists across tests in this class.
        while (!getRulePosition(OW, NETHER).equals(position)) {
            cycleRulePosition(OW, NETHER);
        }
        var storm = storm(server.addLevel(OW), 500, 100, 600);
        tick(server, 2);
        return pos(storm);
    }

    /** A player who came into the level through a portal at (30, 70, 40). */
    ServerPlayer portalled(ServerLevel level) {
        ServerPlayer player = player(server.addLevel(OW), 0, 64, 0);
        // The lambda fixes the arrival point at (30, 70, 40), which is the point a portal position
        // should later resolve to.
        player.changeDimension(level, (entity, to, info) -> new PortalInfo(new Vec3(30, 70, 40), Vec3.f_82478_, 0, 0));
        return player;
    }

    @Test
    void stormPositionKeepsTheStormsOwnSpot() {
        player(nether, 1000, 70, 1000);
        assertEquals(List.of(500.0, 10.0, 600.0), landing("storm"));
    }

    @Test
    void portalPositionIsWhereThePlayerArrived() {
        portalled(nether).m_6027_(1000, 70, 1000);
        assertEquals(List.of(30.0, 10.0, 40.0), landing("portal"));
    }

    @Test
    void portalEntryOfAPlayerWhoLeftIsPrunedSoTheAnchorFallsBackToThePlayer() {
        ServerPlayer player = portalled(nether);
        nether.remove(player);
        // 600 ticks pass while the player is out of the level, which lets the mod prune the
        // player's portal entry.
        tick(server, 600);
        nether.add(player).m_6027_(1000, 70, 1000);
        assertEquals(List.of(1000.0, 10.0, 1000.0), landing("portal"));
    }

    @Test
    void portalEntryInAnotherDimensionFallsBackToThePlayer() {
        ServerLevel end = server.addLevel(END);
        ServerPlayer player = portalled(end);
        end.remove(player);
        nether.add(player).m_6027_(1000, 70, 1000);
        // The portal entry was made for the end, so the move into the nether ignores it and lands
        // at the player's (1000, 1000).
        assertEquals(List.of(1000.0, 10.0, 1000.0), landing("portal"));
    }
}
