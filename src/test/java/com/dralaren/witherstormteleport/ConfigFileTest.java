/*
 * Checks how wst.json is written, polled and read. A first tick with no file writes defaults. An
 * edit with a newer modified time is read at the next poll, with absent keys back at their
 * defaults. A file that does not parse is copied to wst.json.bak and replaced by defaults.
 * Blacklist and dimension overrides survive a save and a read-back. Order 1 runs the missing-file
 * test first, since setUp leaves no file and any tick in another test would write one. The tests
 * without @Order run after it.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static com.dralaren.witherstormteleport.WitherStormTeleport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigFileTest {
    /**
     * Counts the edits, so edit n stamps the file n hours ahead of the clock. Edits 1 and 2 get
     * now + 1 h and now + 2 h, so no stamp repeats even when two edits land in the same
     * millisecond.
     */
    static int edits;

    @BeforeAll
    static void setUp() throws Exception {
        load(null);
    }

    static JsonObject file() throws Exception {
        return JsonParser.parseString(read("wst.json")).getAsJsonObject();
    }

    /** Writes wst.json with an mtime no earlier write had, so the poll sees a new stamp. */
    static void edit(String json) throws Exception {
        Files.setLastModifiedTime(write("wst.json", json), FileTime.fromMillis(System.currentTimeMillis() + 3_600_000L * ++edits));
    }

    @Test
    @Order(1)
    void firstTickWritesTheMissingFileWithDefaults() throws Exception {
        assertFalse(Files.exists(FMLPaths.CONFIGDIR.get().resolve("wst.json")));
        tick(new MinecraftServer(), 1);
        JsonObject root = file();
        assertEquals(10000, root.getAsJsonObject("distance").get("range").getAsInt());
        assertEquals("tremble", root.getAsJsonObject("distance").get("behavior").getAsString());
        assertTrue(root.getAsJsonObject("default").get("no_teleport").getAsBoolean());
        assertTrue(root.get("no_teleport_bowels").getAsBoolean());
        assertEquals(0, root.getAsJsonArray("rules").size());
    }

    @Test
    void editIsReadAtTheNextPollWithAbsentKeysAtDefaults() throws Exception {
        MinecraftServer server = new MinecraftServer();
        edit("{\"break_nether_bedrock\":true,\"distance\":{\"range\":5}}");
        // On a new server the first poll comes by tick 40. The second edit is still unread after
        // 39 more ticks and read on the 40th, so polls come 40 ticks apart, at ticks 40 and 80.
        tick(server, 40);
        assertTrue(isBreakNetherBedrock());
        edit("{\"distance\":{\"range\":7}}");
        tick(server, 39);
        assertEquals(5, getDistanceTeleportRange());
        tick(server, 1);
        assertEquals(7, getDistanceTeleportRange());
        // break_nether_bedrock is missing from the second edit, so it falls back to false instead
        // of keeping the earlier true.
        assertFalse(isBreakNetherBedrock());
    }

    @Test
    void brokenFileIsBackedUpAndReplacedByDefaults() throws Exception {
        // Set to 3 first, so a later reading of 10000 shows that the defaults also replaced the
        // value held in memory.
        setDistanceTeleportRange(3);
        edit("{broken");
        tick(new MinecraftServer(), 40);
        assertEquals("{broken", read("wst.json.bak"));
        assertEquals(10000, getDistanceTeleportRange());
        assertEquals(10000, file().getAsJsonObject("distance").get("range").getAsInt());
    }

    @Test
    void blacklistAndDimensionOverridesAreSavedAndReadBack() throws Exception {
        // Loads the file before editing. Otherwise saveConfig could load the file over these
        // edits, as the ClientSetup comment notes.
        ensureConfigLoaded();
        addBlacklistDimension(END);
        addDimension(NETHER);
        setDimensionNoTeleport(NETHER, true);
        setDimensionDelay(NETHER, 7);
        cycleDimensionBehavior(NETHER);
        saveConfig();
        JsonObject root = file();
        assertEquals("[\"" + END + "\"]", root.get("blacklist").toString());
        assertEquals(NETHER, root.getAsJsonArray("dimensions").get(0).getAsJsonObject().get("id").getAsString());
        removeBlacklistDimension(END);
        removeDimension(NETHER);
        // The trailing space leaves the JSON unchanged. The new modified time is what makes the
        // poll read it, restoring the entries just removed in memory.
        edit(root + " ");
        tick(new MinecraftServer(), 40);
        assertEquals(List.of(END), getBlacklist());
        assertEquals(List.of(NETHER), getDimensions());
        // Cooldown reads -1 because it was never set. The single cycle of the override's behavior
        // reads back as tremble.
        assertEquals(List.of(true, 7, -1, "tremble", ""), List.of(getDimensionNoTeleport(NETHER), getDimensionDelay(NETHER), getDimensionCooldown(NETHER), getDimensionBehavior(NETHER), getDimensionPosition(NETHER)));
    }
}
