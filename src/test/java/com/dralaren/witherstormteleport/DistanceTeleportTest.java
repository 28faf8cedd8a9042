/*
 * Checks the teleport within one level that distance triggers, loaded with descent and a
 * one-second cooldown. A storm far from its target lands at y 280 at the target's x and z, moves
 * its segments to their desired spots, gives the target an effect and sends it three sounds. It
 * then waits out the cooldown before moving again. A target within range, or distance teleport
 * switched off, leaves the storm where it is.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static com.dralaren.witherstormteleport.WitherStormTeleport.toggleDistanceTeleport;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DistanceTeleportTest {
    @BeforeAll
    static void setUp() throws Exception {
        // Only behavior and cooldown are set. The range stays at its default of 10000.
        load("{\"distance\":{\"behavior\":\"descent\",\"cooldown\":1}}");
    }

    @Test
    void descentMovesStormAndSegmentsDarkensTargetThenCoolsDown() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel ow = server.addLevel(OW);
        WitherStormEntity storm = storm(ow, 0, 100, 0);
        WitherStormSegmentEntity first = ow.add(new WitherStormSegmentEntity()), second = ow.add(new WitherStormSegmentEntity());
        storm.getSegmentsManager().get().getSegments().addAll(List.of(first, second));
        // 12000 in x from the storm's 0 exceeds the 10000 range.
        ServerPlayer player = player(ow, 12000, 64, 500);
        tick(server, 2);
        assertEquals(List.of(12000.0, 280.0, 500.0), pos(storm));
        assertEquals(List.of(desired(storm, 1), desired(storm, 2)), List.of(pos(first), pos(second)));
        assertEquals(MobEffects.f_216964_, player.effects.get(0).effect);
        assertEquals(Collections.nCopies(3, "witherstormmod:wither_storm_evolves"), sounds(player));
        player.m_6027_(-12000, 64, 0);
        // The cooldown still holds after 19 ticks, so x stays 12000. Two more ticks pass it, and
        // the storm jumps to -12000.
        tick(server, 19);
        assertEquals(12000.0, storm.m_20185_());
        tick(server, 2);
        assertEquals(-12000.0, storm.m_20185_());
    }

    @Test
    void noMoveWithinRangeOrWithDistanceTeleportOff() {
        MinecraftServer server = new MinecraftServer();
        WitherStormEntity storm = storm(server.addLevel(OW), 0, 100, 0);
        // 9000 is within the 10000 range, so five ticks leave the storm at x 0.
        ServerPlayer player = player(server.addLevel(OW), 9000, 64, 0);
        tick(server, 5);
        assertEquals(0.0, storm.m_20185_());
        toggleDistanceTeleport();
        player.m_6027_(12000, 64, 0);
        tick(server, 5);
        // Five ticks with the teleport off leave x at 0 even with the player at 12000. Once it is
        // back on, two ticks bring the storm to the player.
        toggleDistanceTeleport();
        assertEquals(0.0, storm.m_20185_());
        tick(server, 2);
        assertEquals(12000.0, storm.m_20185_());
    }
}
