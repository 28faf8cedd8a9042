/*
 * Tests the per-dimension override screen, the blacklist screen, and the client's list of known
 * dimension ids. Both screens are opened straight over the config hub. An entry is added by typing
 * an id and pressing Add or Enter. A duplicate or malformed id is refused with the same message.
 * Every change is checked against wst.json and the mod's getters.
 */
package com.dralaren.witherstormteleport.client;

import static com.dralaren.witherstormteleport.client.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dralaren.witherstormteleport.TestHost;
import com.dralaren.witherstormteleport.WitherStormTeleport;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DimensionScreensTest {
    static final String END = "minecraft:the_end";

    @BeforeAll
    static void load() throws Exception {
        TestHost.load(null);
    }

    @Test
    void overridesAddConfigureEachAndRemove() throws Exception {
        Screen hub = openConfig();
        // Opened over the hub, so Done on this list (in savesOnSaveAndDone) must return to the
        // hub.
        open(new DimensionSettingsScreen(hub));
        assertTrue(shown().contains("No entries"));
        type(0, "minecraft:the_nether");
        press("Add");
        // The leading space is trimmed, and Enter adds just as Add does.
        type(0, " " + END);
        enter();
        // The end is listed before the nether even though the nether was added first, so entries
        // are kept sorted by id.
        assertTrue(shown().containsAll(List.of("", "Added " + END, END, "minecraft:the_nether")));
        // A duplicate (END) and an invalid id ("The End") are both refused with "Invalid dimension
        // id", and the box keeps the text.
        for (String bad : new String[] {END, "The End"}) {
            type(0, bad);
            press("Add");
            assertEquals(bad, at(0));
            assertTrue(shown().contains("Invalid dimension id"));
        }
        assertEquals(List.of(END, "minecraft:the_nether"), WitherStormTeleport.getDimensions());
        press("Configure", 0);
        // A new override starts with no teleport Off and every other row inheriting the defaults.
        assertEquals(List.of("No teleport: Off", "Delay: Inherit", "Cooldown: Inherit", "Behavior: Inherit", "Position: Inherit",
                "Blocked when distracted: Inherit", "Done"), texts());
        assertTrue(shown().contains("Dimension: " + END));
        Callable<JsonObject> saved = () -> json().getAsJsonArray("dimensions").get(0).getAsJsonObject();
        change(0, null, saved, "no_teleport", "true", "No teleport: On");
        // Opens the delay subpage, whose widgets are box 0, Save 1, Inherit 2 and Done 3. Typing
        // alone stores nothing, so delay stays -1 until Save.
        press(1);
        change(0, "12", saved, "delay", "-1", "12");
        press("Save");
        assertEquals("12", saved.call().get("delay").toString());
        assertTrue(shown().contains("Saved"));
        // "1x" fails to parse: "Invalid number" is shown and the stored delay stays 12.
        type(0, "1x");
        press("Save");
        assertTrue(shown().contains("Invalid number"));
        assertEquals(12, WitherStormTeleport.getDimensionDelay(END));
        // Inherit stores -1 and empties the box.
        change(2, null, saved, "delay", "-1", "Inherit");
        assertEquals("", at(0));
        type(0, "20");
        enter();
        assertEquals("20", saved.call().get("delay").toString());
        press("Done");
        press(2);
        assertEquals(List.of("", "Save", "Inherit", "Done"), texts());
        type(0, "30");
        enter();
        assertEquals(30, WitherStormTeleport.getDimensionCooldown(END));
        // An empty box saved this way stores -1, the same as pressing Inherit.
        type(0, "");
        press("Save");
        assertEquals("-1", saved.call().get("cooldown").toString());
        press("Done");
        // The summary buttons read "Delay: 20 s" for a set value and "Inherit" for -1.
        assertEquals(List.of("Delay: 20 s", "Cooldown: Inherit"), texts().subList(1, 3));
        // Rows 3 to 5 cycle through their values on each press. Behaviour and position wrap to ""
        // for inherit, and distracted goes 1, 0, -1 with -1 meaning inherit.
        String[][] cycles = {{"behavior", "\"tremble\"", "\"ascent\"", "\"descent\"", "\"\""}, {"position", "\"player\"", "\"portal\"", "\"storm\"", "\"\""},
                {"distracted", "1", "0", "-1"}};
        String[][] labels = {{"Behavior: ", "Tremble", "Ascent", "Descent", "Inherit"}, {"Position: ", "Player", "Portal", "Storm", "Inherit"},
                {"Blocked when distracted: ", "On", "Off", "Inherit"}};
        for (int row = 0; row < 3; row++) {
            for (int step = 1; step < cycles[row].length; step++) {
                change(row + 3, null, saved, cycles[row][0], cycles[row][step], labels[row][0] + labels[row][step]);
            }
        }
        // Done on the override page saves the file as well as returning to the list screen.
        Files.delete(FILE);
        press("Done");
        assertTrue(Files.exists(FILE) && MC.screen instanceof DimensionSettingsScreen);
        // Index 0 is the end entry, since the list is sorted.
        press("Remove", 0);
        assertEquals(List.of("minecraft:the_nether"), WitherStormTeleport.getDimensions());
        assertEquals(1, json().getAsJsonArray("dimensions").size());
        savesOnSaveAndDone(hub);
    }

    /** Save saves and says so; Done saves and returns to the parent. */
    private static void savesOnSaveAndDone(Screen parent) throws Exception {
        // Each of the two deletes lets the file's reappearance prove that the following press
        // wrote it.
        Files.delete(FILE);
        press("Save");
        assertTrue(Files.exists(FILE) && shown().contains("Saved"));
        Files.delete(FILE);
        press("Done");
        assertSame(parent, MC.screen);
        assertTrue(Files.exists(FILE));
    }

    @Test
    void blacklistAddRefuseRemove() throws Exception {
        Screen hub = openConfig();
        open(new DimensionBlacklistScreen(hub));
        assertTrue(shown().contains("No entries"));
        type(0, "witherstormmod:bowels");
        press("Add");
        type(0, END + " ");
        enter();
        assertTrue(shown().containsAll(List.of("", "Added " + END, END, "witherstormmod:bowels")));
        for (String bad : new String[] {END, "The End"}) {
            type(0, bad);
            enter();
            assertEquals(bad, at(0));
            assertTrue(shown().contains("Invalid dimension id"));
        }
        // The blacklist is stored sorted too: the end before bowels, though bowels was added
        // first.
        assertEquals("[\"minecraft:the_end\",\"witherstormmod:bowels\"]", json().get("blacklist").toString());
        press("Remove", 1);
        assertEquals(List.of(END), WitherStormTeleport.getBlacklist());
        assertEquals("[\"minecraft:the_end\"]", json().get("blacklist").toString());
        savesOnSaveAndDone(hub);
    }

    @Test
    void clientDimensionIdsAreSortedAndWrap() {
        // With no level there are no ids, and next gives back its argument unchanged.
        MC.f_91073_ = null;
        assertEquals(List.of(), ClientDimensionList.ids());
        assertEquals(END, ClientDimensionList.next(END));
        // The ids are given in no particular order, and ids() returns them sorted.
        MC.f_91073_ = new ClientLevel("minecraft:the_nether", "witherstormmod:bowels", END, "minecraft:overworld");
        assertEquals(List.of("minecraft:overworld", END, "minecraft:the_nether", "witherstormmod:bowels"), ClientDimensionList.ids());
        assertEquals("minecraft:the_nether", ClientDimensionList.next(END));
        // Wrapping: the id after the last one is the first. An id not in the list also gives the
        // first.
        assertEquals("minecraft:overworld", ClientDimensionList.next("witherstormmod:bowels"));
        assertEquals("minecraft:overworld", ClientDimensionList.next("minecraft:unknown"));
    }
}
