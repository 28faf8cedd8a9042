// Stand-in for the game (Minecraft 1.20.1): the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = new Registry<>();

    private BuiltInRegistries() {}
}
