/*
 * Checks the default tremble behavior, with no config file. A storm 12000 from its target plays
 * the tremble sound in steps and shakes the player's screen twice. It then teleports to y 114, 50
 * above the player's y of 64. Breaking off the sequence, by dropping the phase or killing the
 * storm, sends a stop-sound for the tremble.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import org.junit.jupiter.api.*;

class TrembleTest {
    static final String TREMBLE = "witherstormmod:bowels_tremble";
    MinecraftServer server = new MinecraftServer();
    WitherStormEntity storm = storm(server.addLevel(OW), 0, 100, 0);
    ServerPlayer player = player(server.addLevel(OW), 12000, 64, 0);

    @BeforeAll
    static void setUp() throws Exception {
        load(null);
        // Loads the defaults before any server ticks.
        WitherStormTeleport.ensureConfigLoaded();
    }

    @Test
    void sequencePlaysStepsShakesTwiceThenTeleports50AboveTheAnchor() throws Exception {
        List<String> changes = new ArrayList<>();
        String last = "0 sounds, 0 shakes";
        // Stops once the storm's m_20185_ leaves 0 or m_129921_ reaches 600.
        while (storm.m_20185_() == 0 && server.m_129921_() < 600) {
            server.tick();
            String now = sounds(player).size() + " sounds, " + commands(server).size() + " shakes";
            if (!now.equals(last)) {
                changes.add(server.m_129921_() + ": " + now);
            }
            last = now;
            // At 51 ms a tick, 20 ticks take 1020 ms of real time, so any step that waits on
            // seconds as well as ticks is not held back beyond its tick count.
            Thread.sleep(51);
        }
        // Records only the ticks where a count changed. The storm moves at tick 452, and by then
        // 15 tremble sounds and 3 explosion sounds have played.
        assertEquals(List.of("2: 3 sounds, 0 shakes", "202: 6 sounds, 1 shakes", "342: 9 sounds, 1 shakes", "392: 12 sounds, 2 shakes", "452: 18 sounds, 2 shakes"), changes);
        List<String> expected = new ArrayList<>(Collections.nCopies(15, TREMBLE));
        expected.addAll(Collections.nCopies(3, "witherstormmod:formidibomb_explosion_quiet"));
        assertEquals(expected, sounds(player));
        assertEquals(Collections.nCopies(2, "witherstormmod screenShake @s 1.5s 5"), commands(server));
        // The shake runs as the player, so the command's @s selects that player.
        assertSame(player, server.m_129892_().performed.get(0).source().entity);
        assertEquals(List.of(12000.0, 114.0, 0.0), pos(storm));
    }

    @Test
    void sequenceBrokenOffStopsTheTrembleSound() {
        tick(server, 2);
        storm.phase = 3;
        tick(server, 1);
        // Two ticks send 3 sounds. When the phase drops to 3, the next tick sends the tremble
        // stop-sound as the fourth packet.
        assertEquals(4, player.f_8906_.sent.size());
        assertEquals(TREMBLE, ((ClientboundStopSoundPacket) player.f_8906_.sent.get(3)).name.toString());
        storm.phase = 4;
        tick(server, 2);
        // Back at phase 4 the sequence starts again and sends three more sounds, for 7 packets in
        // all.
        assertEquals(7, player.f_8906_.sent.size());
    }

    @Test
    void stormDyingMidSequenceStopsTheTrembleSound() {
        tick(server, 2);
        storm.dead = true;
        tick(server, 1);
        assertEquals(TREMBLE, ((ClientboundStopSoundPacket) player.f_8906_.sent.get(3)).name.toString());
    }
}
