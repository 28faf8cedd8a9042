// Stand-in for the game (Minecraft 1.20.1): a packet that plays a sound.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Keeps exact double coordinates, while the game stores x, y and z truncated to eighths of a
 * block.
 */
public class ClientboundSoundPacket implements Packet<Object> {
    public final Holder<SoundEvent> sound;
    public final SoundSource source;
    public final double x;
    public final double y;
    public final double z;
    public final float volume;
    public final float pitch;
    public final long seed;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }
}
