/*
 * Checks moves between dimensions driven by rules. Under a pair rule from the overworld to the
 * nether, the storm and its segments move into the target's level, landing as ascent places them.
 * A target in the end has no pair rule, so the default rule governs, and it forbids the move until
 * changed. It also checks that a delay waits for both ticks and real seconds, and that a
 * per-dimension override changes the landing without altering the pair rule.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static com.dralaren.witherstormteleport.WitherStormTeleport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrossDimensionTest {
    @BeforeAll
    static void setUp() throws Exception {
        load(null);
        // Shared by all tests: an immediate ascent rule from the overworld to the nether. Tests
        // that change it set it back.
        rule(OW, NETHER);
    }

    @Test
    void pairRuleMovesStormWithSegmentsIntoTheTargetsLevel() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel ow = server.addLevel(OW), nether = server.addLevel(NETHER);
        WitherStormEntity storm = storm(ow, 0, 100, 0);
        WitherStormSegmentEntity segment = ow.add(new WitherStormSegmentEntity());
        storm.getSegmentsManager().get().getSegments().add(segment);
        ServerPlayer player = player(nether, 300, 70, 400);
        tick(server, 2);
        assertSame(nether, storm.m_9236_());
        assertSame(nether, segment.m_9236_());
        // Ascent lands at y 10, at the target's x and z of 300 and 400.
        assertEquals(List.of(300.0, 10.0, 400.0), pos(storm));
        // The segment ends up where the storm wants segment 1 after the move.
        assertEquals(desired(storm, 1), pos(segment));
        assertSame(player, storm.getUltimateTarget());
        // The move gives the player exactly one effect.
        assertEquals(1, player.effects.size());
    }

    @Test
    void withoutAPairRuleTheDefaultRuleDecidesAndForbidsByDefault() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel ow = server.addLevel(OW), end = server.addLevel(END);
        WitherStormEntity storm = storm(ow, 0, 100, 0);
        player(end, 300, 70, 400);
        tick(server, 5);
        assertSame(ow, storm.m_9236_());
        // All three default settings change here: moves are allowed, the delay drops to 0 and the
        // behavior cycles once. After that, two ticks bring the storm into the end.
        toggleDefaultNoTeleport();
        setDefaultDelay(0);
        cycleDefaultBehavior();
        tick(server, 2);
        assertSame(end, storm.m_9236_());
    }

    @Test
    void delayHoldsTheMoveUntilBothTicksAndSecondsHavePassed() throws Exception {
        // With a delay of 1, 30 ticks with no sleep leave the storm in place, and one tick after a
        // one-second sleep moves it. The late storm sleeps after its first tick, still stays after
        // 20 ticks in all, and moves on the 21st. So both the tick count and the real second must
        // pass.
        setRuleDelay(OW, NETHER, 1);
        MinecraftServer server = new MinecraftServer();
        ServerLevel ow = server.addLevel(OW), nether = server.addLevel(NETHER);
        WitherStormEntity storm = storm(ow, 0, 100, 0);
        player(nether, 300, 70, 400);
        tick(server, 30);
        assertSame(ow, storm.m_9236_());
        Thread.sleep(1000);
        tick(server, 1);
        assertSame(nether, storm.m_9236_());
        WitherStormEntity late = storm(ow, 0, 100, 0);
        tick(server, 1);
        Thread.sleep(1000);
        tick(server, 19);
        assertSame(ow, late.m_9236_());
        tick(server, 1);
        assertSame(nether, late.m_9236_());
        // Restores immediate moves for the other tests.
        setRuleDelay(OW, NETHER, 0);
    }

    @Test
    void destinationOverrideReplacesTheRulesValuesWithoutChangingTheRule() {
        addDimension(NETHER);
        for (int i = 0; i < 3; i++) {
            // After three cycles the nether override lands the storm at y 280, the height
            // DistanceTeleportTest gets from descent. The rule itself still reads ascent.
            cycleDimensionBehavior(NETHER);
        }
        MinecraftServer server = new MinecraftServer();
        WitherStormEntity storm = storm(server.addLevel(OW), 0, 100, 0);
        player(server.addLevel(NETHER), 300, 70, 400);
        tick(server, 2);
        assertEquals(List.of(300.0, 280.0, 400.0), pos(storm));
        assertEquals("ascent", getRuleBehavior(OW, NETHER));
        // Removing the override lets the rule's own behavior apply again in other tests.
        removeDimension(NETHER);
    }
}
