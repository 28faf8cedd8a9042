/*
 * Checks that an older storm_teleport.json with nested behavior_rules is read at the first tick,
 * and that its behavior is applied to the overworld-to-nether rule. wst.json is rewritten to hold
 * that behavior as an entry in rules with from, to and behavior, and without the behavior_rules
 * key.
 */
package com.dralaren.witherstormteleport;

import static com.dralaren.witherstormteleport.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class LegacyConfigTest {
    @Test
    void legacyBehaviorRulesAreReadAndRewrittenAsRules() throws Exception {
        load(null);
        // Written after load, so the mod starts with no files and finds the legacy file at its
        // first tick.
        write("storm_teleport.json", "{\"behavior_rules\":{\"" + OW + "\":{\"" + NETHER + "\":\"descent\"}}}");
        tick(new MinecraftServer(), 1);
        assertEquals("descent", WitherStormTeleport.getRuleBehavior(OW, NETHER));
        JsonObject root = JsonParser.parseString(read("wst.json")).getAsJsonObject();
        assertFalse(root.has("behavior_rules"));
        JsonObject rule = root.getAsJsonArray("rules").get(0).getAsJsonObject();
        assertEquals(List.of(OW, NETHER, "descent"), List.of(rule.get("from").getAsString(), rule.get("to").getAsString(), rule.get("behavior").getAsString()));
    }
}
