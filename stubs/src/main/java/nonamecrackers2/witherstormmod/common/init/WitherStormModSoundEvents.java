// Stand-in for the Wither Storm Mod: its sounds.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

public class WitherStormModSoundEvents {
    public static final RegistryObject<SoundEvent> BOWELS_TREMBLE = sound("bowels_tremble");
    public static final RegistryObject<SoundEvent> WITHER_STORM_EVOLVES = sound("wither_storm_evolves");
    public static final RegistryObject<SoundEvent> FORMIDIBOMB_EXPLOSION_QUIET = sound("formidibomb_explosion_quiet");

    /**
     * Wrapped directly without registration, unlike Forge, whose RegistryObject stays empty until
     * registries load.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        return new RegistryObject<>(new SoundEvent(ResourceLocation.m_135820_("witherstormmod:" + name)));
    }
}
