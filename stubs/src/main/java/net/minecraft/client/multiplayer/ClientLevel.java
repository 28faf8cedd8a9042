// Stand-in for the game (Minecraft 1.20.1): the level the client is connected to.
package net.minecraft.client.multiplayer;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess = new RegistryAccess();

    /** Plain host helper: a client level in the overworld whose server knows these dimension ids. */
    public ClientLevel(String... dimensionIds) {
        super(Level.f_46428_);
        Registry<LevelStem> stems = new Registry<>();
        for (String id : dimensionIds) {
            stems.add(ResourceKey.create("dimension", id));
        }
        this.registryAccess.add(Registries.f_256862_, stems);
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return this.registryAccess;
    }
}
