/*
 * Checks each condition that keeps a phase-4 storm in the overworld while its target is in another
 * dimension. The conditions are the pair rule's no-teleport flag, a lower phase with partial
 * progress, a distracted storm, the bowels dimension, a blacklisted destination, a dimension
 * override with no teleport, and a living dragon in the end. Every test goes through heldUntil:
 * after five ticks the storm must still be in the overworld, the blocker is then removed, and two
 * more ticks must bring the storm into the player's level. Settings switched on for a test are
 * switched back afterwards.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static com.dralaren.witherstormteleport.WitherStormTeleport.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import org.junit.jupiter.api.*;

class BlocksTest {
    MinecraftServer server = new MinecraftServer();
    /**
     * A new server and storm for each test. The player is created later by target.
     */
    WitherStormEntity storm = storm(server.addLevel(OW), 0, 100, 0);
    ServerPlayer player;

    @BeforeAll
    static void setUp() throws Exception {
        load(null);
        // Immediate ascent rules to all three destinations, so any hold comes from the blocker
        // under test and not from a delay.
        rule(OW, NETHER);
        rule(OW, END);
        rule(OW, BOWELS);
    }

    void target(String dimension) {
        player = player(server.addLevel(dimension), 300, 70, 400);
        // The ultimate target is the one the storm follows, ahead of any nearer player
        // (TargetTest).
        storm.getUltimateTargetManager().get().setUltimateTarget(player);
    }

    /** The storm stays in the overworld until unblock runs, then follows its target. */
    void heldUntil(Runnable unblock) {
        tick(server, 5);
        // Compares the id string of the storm's level key with the overworld id.
        assertEquals(OW, storm.m_9236_().m_46472_().m_135782_().toString());
        unblock.run();
        tick(server, 2);
        assertSame(player.m_9236_(), storm.m_9236_());
    }

    @Test
    void noTeleportRule() {
        target(NETHER);
        toggleRuleNoTeleport(OW, NETHER);
        heldUntil(() -> toggleRuleNoTeleport(OW, NETHER));
    }

    @Test
    void phaseWithProgressBelowTheRules() {
        target(NETHER);
        storm.phase = 3;
        // Phase 3 at progress 0.5 holds the storm. Raising progress to 1 releases it even though
        // the phase stays 3.
        storm.phaseProgress = 0.5F;
        heldUntil(() -> storm.phaseProgress = 1);
    }

    @Test
    void distractedStormWhileTheRuleCaresAboutIt() {
        target(NETHER);
        storm.getUltimateTargetManager().get().distracted = true;
        heldUntil(() -> cycleRuleDistracted(OW, NETHER));
        cycleRuleDistracted(OW, NETHER);
    }

    @Test
    void bowelsDimension() {
        target(BOWELS);
        // The bowels block is on by default (ConfigFileTest checks no_teleport_bowels is true), so
        // one toggle releases the storm and the toggle after the check turns it back on.
        heldUntil(WitherStormTeleport::toggleNoTeleportBowels);
        toggleNoTeleportBowels();
    }

    @Test
    void blacklistedDimension() {
        target(END);
        addBlacklistDimension(END);
        heldUntil(() -> removeBlacklistDimension(END));
    }

    @Test
    void dimensionOverrideWithNoTeleport() {
        target(NETHER);
        addDimension(NETHER);
        setDimensionNoTeleport(NETHER, true);
        heldUntil(() -> setDimensionNoTeleport(NETHER, false));
        removeDimension(NETHER);
    }

    @Test
    void livingDragonInTheEnd() {
        // One toggle turns the dragon check into a blocker for this test, and the toggle at the
        // end flips it back.
        toggleNoTeleportWhileDragonAlive();
        target(END);
        EnderDragon dragon = server.addLevel(END).add(new EnderDragon());
        // Removing the dragon leaves none alive in the end, which releases the storm.
        heldUntil(dragon::remove);
        toggleNoTeleportWhileDragonAlive();
    }
}
