/*
 * Drives the mod's config screens as a player would, through the Gui helpers: buttons are pressed
 * by their label and boxes are typed into. Each step is checked three ways: against the text the
 * screen draws, the JSON in wst.json, and the mod's getters. The four tests share one loaded host,
 * one Minecraft instance and one config file. So a test starts from whatever the tests before it
 * left behind.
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

import net.minecraft.Util;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Order matters. Test 3 reads rule 0 of the file as the rule it has just added, which holds only
 * because test 2 removes every rule before it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigScreensTest {
    @BeforeAll
    static void load() throws Exception {
        // Runs once for the class, and nothing resets the file between tests, so each test
        // inherits the previous one's config.
        TestHost.load(null);
    }

    @Test
    @Order(1)
    void hubOpensItsPagesAndTheFileAndSavesOnDone() throws Exception {
        // Kept so the test can later check that Done on a page returns to this same hub instance.
        Screen hub = openConfig();
        assertTrue(shown().containsAll(List.of("Wither Storm Teleport", "Teleport settings", "Other settings", "Open config file")));
        // The hub's > buttons open its entries in order: 0 the teleport page, 1 other settings, 2
        // the config file.
        press(">", 0);
        assertInstanceOf(TeleportSettingsScreen.class, MC.screen);
        press("Done");
        press(">", 1);
        assertInstanceOf(MiscSettingsScreen.class, MC.screen);
        press("Done");
        assertSame(hub, MC.screen);
        // Returning re-runs init through setScreen, which clears the widgets first. A count of one
        // shows the hub's rows were rebuilt, not added a second time.
        assertEquals(1, shown().stream().filter("Teleport settings"::equals).count());
        // Deleting the file first proves that opening it writes it before handing it to the
        // platform. The stub Util only records the file it is asked to open.
        Files.delete(FILE);
        press(">", 2);
        assertTrue(Files.exists(FILE));
        assertEquals(List.of(FILE.toFile()), Util.m_137581_().opened);
        // Deleted again so the file's reappearance proves that Done on the hub saves, not merely
        // that the earlier write is still there.
        Files.delete(FILE);
        press("Done");
        assertSame(PARENT, MC.screen);
        assertTrue(Files.exists(FILE));
    }

    @Test
    @Order(2)
    void pairRulesAddListConfigureAndRemove() throws Exception {
        openConfig();
        press(">", 0);
        // On the teleport page, > 0 opens the pair rules page and > 1 opens the distance page used
        // in test 4.
        press(">", 0);
        assertTrue(shown().contains("No rules"));
        // The surrounding spaces are trimmed: the rule is listed as "minecraft:overworld →
        // minecraft:the_nether".
        type(0, " minecraft:overworld ");
        type(1, "minecraft:the_nether");
        press("Add");
        type(0, "minecraft:the_end");
        type(1, "minecraft:overworld");
        // Enter (GLFW key 257) adds just as the Add button does. A successful add clears both
        // boxes.
        enter();
        assertEquals(List.of("", ""), texts().subList(0, 2));
        assertTrue(shown().contains("Added minecraft:the_end → minecraft:overworld"));
        // "The End" is not a valid id, so nothing is added. Both boxes keep their text so the
        // player can correct it.
        type(0, "The End");
        type(1, "minecraft:the_nether");
        press("Add");
        assertEquals(List.of("The End", "minecraft:the_nether"), texts().subList(0, 2));
        List<String> shown = shown();
        // Rules are listed in the order they were added, which is also their order in the file's
        // rules array.
        assertTrue(shown.containsAll(List.of("Invalid dimension id", "minecraft:overworld → minecraft:the_nether",
                "minecraft:the_end → minecraft:overworld")), shown::toString);
        assertFalse(shown.contains("No rules"));
        assertEquals(2, json().getAsJsonArray("rules").size());
        press("Configure", 1);
        assertInstanceOf(RuleSettingsScreen.class, MC.screen);
        assertTrue(shown().contains("minecraft:the_end → minecraft:overworld"));
        press("Done");
        // Removing index 0 drops the overworld rule, so the end rule moves up to the first place
        // in the file.
        press("Remove", 0);
        assertEquals("minecraft:the_end", json().getAsJsonArray("rules").get(0).getAsJsonObject().get("from").getAsString());
        press("Remove", 0);
        assertEquals(List.of(), WitherStormTeleport.getBehaviorRules());
        assertEquals(0, json().getAsJsonArray("rules").size());
        assertTrue(shown().contains("No rules"));
        // With the file deleted, its return together with the "Saved" message shows that Save
        // writes it.
        Files.delete(FILE);
        press("Save");
        assertTrue(Files.exists(FILE) && shown().contains("Saved"));
        press("Defaults");
        assertInstanceOf(DefaultsScreen.class, MC.screen);
    }

    @Test
    @Order(3)
    void ruleAndDefaultRowsStoreAndSaveEachChange() throws Exception {
        openConfig();
        press(">", 0);
        press(">", 0);
        type(0, "minecraft:overworld");
        type(1, "minecraft:the_end");
        press("Add");
        // There is exactly one rule now, so Configure picks it and the saved object is rules[0].
        press("Configure");
        sevenRows(() -> json().getAsJsonArray("rules").get(0).getAsJsonObject(), "true", "On");
        press("Done");
        press("Defaults");
        Callable<JsonObject> defaults = () -> json().getAsJsonObject("default");
        sevenRows(defaults, "false", "Off");
        // Typing "-" and then "" into the phase box (3) and the delay box (4) stores nothing. The
        // values 2.5 and 7 stay in both the getters and the file.
        for (String half : new String[] {"-", ""}) {
            type(3, half);
            type(4, half);
        }
        assertEquals(7, WitherStormTeleport.getDefaultDelay());
        assertEquals(2.5F, WitherStormTeleport.getDefaultPhase());
        assertEquals("7", defaults.call().get("delay").toString());
    }

    /** Changes the seven rows of a rule page in turn: no teleport, behaviour, position, phase, delay, cooldown, distracted. */
    private static void sevenRows(Callable<JsonObject> saved, String noTeleport, String label) throws Exception {
        String[] keys = {"no_teleport", "behavior", "position", "phase", "delay", "cooldown", "distracted"};
        // A null entry means the row is a button to press. " 7" has a leading space: it is stored
        // as 7, yet the box still shows " 7".
        String[] typed = {null, null, null, "2.5", " 7", "9", null};
        // Strings are compared through JsonElement.toString, so a stored text value carries its
        // JSON quotes, for example "\"ascent\"".
        String[] stored = {noTeleport, "\"ascent\"", "\"portal\"", "2.5", "7", "9", "false"};
        String[] shown = {label, "Ascent", "Portal", "2.5", " 7", "9", "Off"};
        for (int i = 0; i < 7; i++) {
            change(i, typed[i], saved, keys[i], stored[i], shown[i]);
        }
    }

    @Test
    @Order(4)
    void distanceAndMiscRowsStoreAndSaveEachChange() throws Exception {
        openConfig();
        press(">", 0);
        press(">", 1);
        // These are the distance page's values before any change: the toggle, range, cooldown and
        // phase boxes, the behaviour button, then Done.
        assertEquals(List.of("On", "10000", "0", "4", "Tremble", "Done"), texts());
        Callable<JsonObject> distance = () -> json().getAsJsonObject("distance");
        change(0, null, distance, "enabled", "false", "Off");
        change(1, "500", distance, "range", "500", "500");
        change(2, "12", distance, "cooldown", "12", "12");
        change(3, "1.5", distance, "phase", "1.5", "1.5");
        change(4, null, distance, "behavior", "\"ascent\"", "Ascent");
        // The first Done returns to the teleport page and the second to the hub, whose > 1 then
        // opens the other settings.
        press("Done");
        press("Done");
        press(">", 1);
        assertEquals(List.of("+", "Off", "On", "Done"), texts());
        // "+" expands the bedrock section: its enabled toggle, a radius box starting at 4, and the
        // label turns to "-".
        press("+");
        assertTrue(shown().containsAll(List.of("-", "Enabled", "Radius", "4")));
        // These keys sit at the root of the file rather than in a nested object.
        Callable<JsonObject> root = Gui::json;
        change(1, null, root, "break_nether_bedrock", "true", "On");
        change(2, "6", root, "break_nether_bedrock_radius", "6", "6");
        change(3, null, root, "no_teleport_while_dragon_alive", "true", "On");
        change(4, null, root, "no_teleport_bowels", "false", "Off");
        // Collapsing removes the radius row, and the two rows still shown now read On, Off instead
        // of the earlier Off, On.
        press("-");
        assertEquals(List.of("+", "On", "Off", "Done"), texts());
        assertFalse(shown().contains("Radius"));
    }
}
