/*
 * Provides the fixtures the tests share. load resets the config folder and constructs the mod.
 * write and read handle files in that folder, storm and player add entities to a level, and tick
 * steps a server. sounds, commands, pos and desired read results back, and rule sets up a pair
 * rule that moves at once. Tests call load in @BeforeAll before any other helper, because the
 * config folder and the mod's settings outlive a single test.
 */
package com.dralaren.witherstormteleport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.FMLPaths;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

/** The host's part for tests: Forge loading the mod, and a stand-in server to tick. */
public final class TestHost {
    /**
     * Dimension ids in the form the mod's rules and blacklist take.
     */
    public static final String OW = "minecraft:overworld", NETHER = "minecraft:the_nether", END = "minecraft:the_end", BOWELS = "witherstormmod:bowels";

    private TestHost() {}

    /** Once per test JVM: a fresh config folder holding {@code json} as wst.json (none when null), then the mod constructed as Forge does. */
    public static void load(String json) throws IOException {
        Path dir = FMLPaths.CONFIGDIR.get();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order lists each path after its contents, so files and subfolders are
                // deleted before the folders that hold them. Files.delete fails on a folder that
                // is not empty.
                for (Path path : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        if (json != null) {
            // With null, no file is written, so the first tick writes one with defaults
            // (ConfigFileTest).
            write("wst.json", json);
        }
        new WitherStormTeleport();
    }

    public static Path write(String name, String text) throws IOException {
        Path path = FMLPaths.CONFIGDIR.get().resolve(name);
        // Recreates the config folder, which load may just have deleted.
        Files.createDirectories(path.getParent());
        return Files.writeString(path, text);
    }

    public static String read(String name) throws IOException {
        return Files.readString(FMLPaths.CONFIGDIR.get().resolve(name));
    }

    public static WitherStormEntity storm(ServerLevel level, double x, double y, double z) {
        WitherStormEntity storm = level.add(new WitherStormEntity());
        // Phase 4, so no phase requirement holds the storm back. BlocksTest shows that phase 3 at
        // partial progress does.
        storm.phase = 4;
        storm.m_6027_(x, y, z);
        return storm;
    }

    public static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = level.add(new ServerPlayer());
        player.m_6027_(x, y, z);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** The ids of the sounds the player was sent, one per packet. */
    public static List<String> sounds(ServerPlayer player) {
        // The filter keeps packet order, so a sound played three times appears three times.
        return player.f_8906_.sent.stream().filter(ClientboundSoundPacket.class::isInstance)
                .map(packet -> ((ClientboundSoundPacket) packet).sound.value.m_11660_().toString()).toList();
    }

    public static List<String> commands(MinecraftServer server) {
        // Every command the server's dispatcher performed, in order.
        return server.m_129892_().performed.stream().map(performed -> performed.command()).toList();
    }

    /** A pair rule that moves at once: delay 0, behaviour ascent (y 10 at the anchor's x and z). */
    public static void rule(String from, String to) {
        // Loads first, so the rule goes into the loaded config instead of being lost when a later
        // load replaces it.
        WitherStormTeleport.ensureConfigLoaded();
        WitherStormTeleport.addBehaviorRule(from, to);
        WitherStormTeleport.setRuleDelay(from, to, 0);
        // One cycle from a newly added rule gives ascent, which the tests see as a landing at y
        // 10.
        WitherStormTeleport.cycleRuleBehavior(from, to);
    }

    public static List<Double> pos(Entity entity) {
        return List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public static List<Double> desired(WitherStormEntity storm, int index) {
        // Where the storm wants segment index to be, which is what a moved segment is compared
        // with.
        return List.of(storm.getDesiredSegmentX(index), storm.getDesiredSegmentY(index), storm.getDesiredSegmentZ(index));
    }
}
