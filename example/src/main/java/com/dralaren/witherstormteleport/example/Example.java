/*
 * Runs the mod once from start to finish, without tests. It writes a config that picks the ascent
 * behavior and constructs WitherStormTeleport. It then builds a server with a player and a phase-4
 * storm with two segments, and ticks until the storm's m_20185_ leaves 0 or 300 ticks pass.
 * Afterwards it prints where the storm and segments ended up, the sounds sent to the player and
 * the player's effects. Last, it opens the config screen through the factory the mod registered,
 * presses its first button, then the last, and prints the saved wst.json.
 */
package com.dralaren.witherstormteleport.example;

import com.dralaren.witherstormteleport.WitherStormTeleport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;

/** Does the host's part once: Forge loads the mod, the server ticks, the mod list opens the config screen. */
public class Example {
    public static void main(String[] args) throws Exception {
        // A user's setting, written before the first tick: the instant ascent, so the run does not wait on the tremble clock.
        Path config = FMLPaths.CONFIGDIR.get().resolve("wst.json");
        Files.createDirectories(config.getParent());
        // The file exists before the mod is constructed, so the first load reads ascent instead of
        // writing defaults. Only distance.behavior is given, so every other key takes its default
        // (ConfigFileTest shows absent keys read at defaults).
        Files.writeString(config, "{ \"distance\": { \"behavior\": \"ascent\" } }");

        // The instance is not kept. Constructing it is what registers the config screen factory
        // fetched further down.
        new WitherStormTeleport();

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerPlayer player = overworld.add(new ServerPlayer());
        // At x 12000 against the storm's x 0, the gap exceeds the default distance range of 10000
        // that ConfigFileTest checks.
        player.m_6027_(12000, 64, 300);
        WitherStormEntity storm = overworld.add(new WitherStormEntity());
        // Phase 4, as in TestHost.storm. BlocksTest shows that phase 3 with partial progress keeps
        // the storm from moving.
        storm.phase = 4;
        storm.m_6027_(0, 120, 0);
        for (int i = 0; i < 2; i++) {
            WitherStormSegmentEntity segment = overworld.add(new WitherStormSegmentEntity());
            // Worked values: i = 0 gives (-8, 116, 0) and i = 1 gives (-16, 112, 0).
            segment.m_6027_(-8 * (i + 1), 116 - 4 * i, 0);
            // Adding to the segments manager's list is what makes the teleport carry the segment
            // along, as CrossDimensionTest checks.
            storm.getSegmentsManager().get().getSegments().add(segment);
        }
        System.out.println("player at " + player.m_20182_() + ", storm at " + storm.m_20182_());
        int ticks = 0;
        // The loop ends once the storm's m_20185_ changes from 0. The 300-tick cap stops the loop
        // if no teleport ever happens.
        while (storm.m_20185_() == 0 && ticks < 300) {
            server.tick();
            ticks++;
        }
        System.out.println("after " + ticks + " ticks the storm is at " + storm.m_20182_());
        for (WitherStormSegmentEntity segment : storm.getSegmentsManager().get().getSegments()) {
            System.out.println("  segment at " + segment.m_20182_());
        }
        // Every packet sent to the player is scanned, but only sound packets are printed, with the
        // sound id and the coordinates carried in the packet.
        for (Object packet : player.f_8906_.sent) {
            if (packet instanceof ClientboundSoundPacket sound) {
                System.out.println("player heard " + sound.sound.value.m_11660_() + " at (" + sound.x + ", " + sound.y + ", " + sound.z + ")");
            }
        }
        // Only the first effect's duration is printed. DistanceTeleportTest shows that a teleport
        // gives its target one effect.
        System.out.println("player effects: " + player.effects.size() + " (darkness " + player.effects.get(0).duration + " ticks)");

        // The mod list's Config button: the factory the mod registered, over the mod list screen.
        Minecraft minecraft = Minecraft.m_91087_();
        // An empty anonymous Screen subclass acts as the parent that ConfigScreen is opened over.
        Screen modList = new Screen(Component.m_237113_("Mods")) {};
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class);
        // The factory loads the config before it builds ConfigScreen, so the screen shows the
        // ascent setting written above.
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modList));
        print(minecraft.screen);
        ((Button) minecraft.screen.widgets().get(0)).press();
        print(minecraft.screen);
        // Done (the last button) saves and goes back: the file now holds every setting.
        List<AbstractWidget> widgets = minecraft.screen.widgets();
        ((Button) widgets.get(widgets.size() - 1)).press();
        System.out.println("config/wst.json:");
        Files.readAllLines(config).forEach(line -> System.out.println("  " + line));
    }

    /**
     * Renders the screen into a new GuiGraphics and joins the text it collected, which shows what
     * the screen draws without needing a window.
     */
    private static void print(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        System.out.println("screen " + screen.getClass().getSimpleName() + " shows: " + String.join(" | ", graphics.text));
    }
}
