package com.dralaren.witherstormteleport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dralaren.witherstormteleport.TestHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/** The player's side of the config screens: open, press, type, read. Every read checks that no key is shown untranslated. */
final class Gui {
    static final Minecraft MC = Minecraft.m_91087_();
    static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("wst.json");
    static final Screen PARENT = new Screen(Component.m_237113_("mods")) {};

    /** What Forge's mod list does for the Config button. */
    static Screen openConfig() {
        MC.m_91152_(ModLoadingContext.get().getExtension(ConfigScreenFactory.class).screenFunction().apply(MC, PARENT));
        shown();
        return MC.screen;
    }

    static void open(Screen screen) {
        MC.m_91152_(screen);
        shown();
    }

    /** Renders the open screen: every text drawn, then every widget's message. */
    static List<String> shown() {
        GuiGraphics graphics = new GuiGraphics();
        MC.screen.m_88315_(graphics, 0, 0, 0);
        MC.screen.widgets().forEach(widget -> graphics.text.add(widget.getMessage().getString()));
        graphics.text.forEach(text -> assertFalse(text.contains("witherstormteleport."), text));
        return graphics.text;
    }

    static List<AbstractWidget> widgets() {
        return MC.screen.widgets();
    }

    /** The text of widget {@code index}: a button's message, a box's value. */
    static String at(int index) {
        return widgets().get(index) instanceof EditBox box ? box.m_94155_() : widgets().get(index).getMessage().getString();
    }

    static List<String> texts() {
        return IntStream.range(0, widgets().size()).mapToObj(Gui::at).toList();
    }

    /** Presses button {@code i} (typed null) or types into box {@code i}; then {@code key} of the saved object holds {@code stored} and the row shows {@code label}. */
    static void change(int i, String typed, Callable<JsonObject> saved, String key, String stored, String label) throws Exception {
        if (typed == null) {
            press(i);
        } else {
            type(i, typed);
        }
        assertEquals(stored, saved.call().get(key).toString(), key);
        assertEquals(label, at(i));
    }

    /** Presses the {@code nth} button whose message starts with {@code text}. */
    static void press(String text, int nth) {
        widgets().stream().filter(w -> w instanceof Button && w.getMessage().getString().startsWith(text))
                .map(Button.class::cast).skip(nth).findFirst().orElseThrow(() -> new AssertionError(text + " " + shown())).press();
        shown();
    }

    static void press(String text) {
        press(text, 0);
    }

    static void press(int index) {
        ((Button) widgets().get(index)).press();
        shown();
    }

    /** Types {@code text} into widget {@code index}, an EditBox. */
    static void type(int index, String text) {
        ((EditBox) widgets().get(index)).m_94144_(text);
    }

    static void enter() {
        MC.screen.m_7933_(257, 0, 0);
        shown();
    }

    static JsonObject json() throws Exception {
        return JsonParser.parseString(TestHost.read("wst.json")).getAsJsonObject();
    }
}
