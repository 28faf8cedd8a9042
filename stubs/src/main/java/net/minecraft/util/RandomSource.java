// Stand-in for the game (Minecraft 1.20.1): a random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** nextLong */
    public long m_188505_() {
        return this.random.nextLong();
    }
}
