// Stand-in for the Wither Storm Mod: its main class.
package nonamecrackers2.witherstormmod;

import net.minecraft.resources.ResourceLocation;

public class WitherStormMod {
    /** The id of the bowels dimension. */
    public static ResourceLocation bowelsLocation() {
        return ResourceLocation.m_135820_("witherstormmod:bowels");
    }
}
