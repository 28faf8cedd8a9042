// Stand-in for the game (Minecraft 1.20.1): a text component; a translation key resolves through the language file of its namespace.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.ChatFormatting;

/**
 * Looks a translation key up only in the language file named by the key's text before its first
 * dot, while the game's client language table merges the files of every namespace.
 */
public class MutableComponent implements Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String text;
    /** null for a literal; the arguments for a translation key. */
    private final Object[] args;
    public ChatFormatting style;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting style) {
        // Keeps only the last formatting, while the game merges each one into the existing style.
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        if (this.args == null) {
            return this.text;
        }
        JsonObject language = LANGUAGES.computeIfAbsent(this.text.split("\\.")[0], MutableComponent::load);
        if (!language.has(this.text)) {
            return this.text;
        }
        Object[] values = new Object[this.args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.args[i] instanceof Component component ? component.getString() : String.valueOf(this.args[i]);
        }
        try {
            return String.format(language.get(this.text).getAsString(), values);
        } catch (IllegalFormatException exception) {
            return language.get(this.text).getAsString();
        }
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception exception) {
            return new JsonObject();
        }
    }

    @Override
    public String toString() {
        return this.getString();
    }
}
