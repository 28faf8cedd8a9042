package com.dralaren.witherstormteleport.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Dimension IDs known by the connected level, sorted; empty when no level is loaded.
 */
public final class ClientDimensionList {
    private ClientDimensionList() {}

    public static List<String> ids() {
        List<String> ids = new ArrayList<>();
        Minecraft minecraft = Minecraft.m_91087_();
        // No level loaded means no connection to read, so the result is an empty list.
        if (minecraft.f_91073_ != null) {
            for (ResourceKey<Level> key : minecraft.m_91403_().m_105151_()) {
                ids.add(key.m_135782_().toString());
            }
        }
        // Sorting gives next() a stable alphabetical cycle.
        Collections.sort(ids);
        return ids;
    }

    /** Returns the next known dimension after the supplied one, wrapping around. */
    public static String next(String current) {
        List<String> ids = ids();
        if (ids.isEmpty()) {
            return current;
        }
        // indexOf returns -1 for unknown text, so (−1 + 1) % n picks the first id. The last id
        // wraps round; with 3 ids, index 2 gives 0.
        int index = ids.indexOf(current);
        return ids.get((index + 1) % ids.size());
    }
}
