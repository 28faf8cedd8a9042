// Stand-in for the game (Minecraft 1.20.1): the command dispatcher, recording each command run.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    public record Performed(CommandSourceStack source, String command) {}

    public final List<Performed> performed = new ArrayList<>();

    /** performPrefixedCommand: records the command and answers 1. */
    public int m_230957_(CommandSourceStack source, String command) {
        this.performed.add(new Performed(source, command));
        return 1;
    }
}
