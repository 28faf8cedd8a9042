// Stand-in for the Wither Storm Mod: its entity types.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;

public class WitherStormModEntityTypes {
    public static final RegistryObject<EntityType<WitherStormEntity>> WITHER_STORM = new RegistryObject<>(new EntityType<>(WitherStormEntity.class));
}
