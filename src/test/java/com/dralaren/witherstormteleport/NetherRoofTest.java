/*
 * Checks the bedrock clearing in the nether that break_nether_bedrock turns on. Every 10 ticks a
 * fill command replaces bedrock with air in the column above a storm. A large radius is split into
 * fills that each cover at most 32768 blocks. A storm arriving in the nether has its column
 * cleared from its landing height.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

class NetherRoofTest {
    MinecraftServer server = new MinecraftServer();

    @BeforeAll
    static void setUp() throws Exception {
        load("{\"break_nether_bedrock\":true}");
        rule(OW, NETHER);
    }

    static String fill(int x1, int y1, int z1, int x2, int y2, int z2) {
        return "fill " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2 + " minecraft:air replace minecraft:bedrock";
    }

    @Test
    void radius4ClearsOneColumnAboveTheStormEvery10Ticks() {
        storm(server.addLevel(NETHER), 10.5, 100, 20.5);
        tick(server, 9);
        assertEquals(List.of(), commands(server));
        tick(server, 1);
        // From (10.5, 20.5) with radius 4, x runs from 6 to 14 and z from 16 to 24. The column is
        // split into y 100 to 115 and y 116 to 127, which is 16 and 12 layers.
        assertEquals(List.of(fill(6, 100, 16, 14, 115, 24), fill(6, 116, 16, 14, 127, 24)), commands(server));
    }

    @Test
    void largeRadiusSplitsEachLayerIntoTilesWithinTheFillLimit() {
        WitherStormTeleport.setBreakNetherBedrockRadius(100);
        storm(server.addLevel(NETHER), 0, 200, 0);
        tick(server, 10);
        // Restores radius 4 for the other tests.
        WitherStormTeleport.setBreakNetherBedrockRadius(4);
        long total = 0;
        for (String command : commands(server)) {
            int[] c = Arrays.stream(command.split(" "), 1, 7).mapToInt(Integer::parseInt).toArray();
            long volume = (c[3] - c[0] + 1L) * (c[4] - c[1] + 1) * (c[5] - c[2] + 1);
            // Each fill covers at most 32768 blocks and stays within x and z of -100 to 100 and y
            // of 118 to 127.
            assertTrue(volume <= 32768 && c[0] >= -100 && c[2] >= -100 && c[3] <= 100 && c[5] <= 100 && c[1] >= 118 && c[4] <= 127, command);
            total += volume;
        }
        // The volumes must add up to exactly 201 × 201 × 10 = 404010 blocks, the full square over
        // the 10 layers.
        assertEquals(201 * 201 * 10, total);
    }

    @Test
    void netherDestinationIsClearedFromTheLandingHeight() {
        storm(server.addLevel(OW), 0, 100, 0);
        player(server.addLevel(NETHER), 500, 70, 500);
        tick(server, 2);
        assertEquals(8, commands(server).size());
        // The ascent landing at y 10 gives 8 fills. The first spans x and z 496 to 504 around
        // (500, 500) and y 10 to 25.
        assertEquals(fill(496, 10, 496, 504, 25, 504), commands(server).get(0));
    }
}
