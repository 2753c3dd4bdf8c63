// Stand-in for roaring's entity registry: the knight beam and the dark crystal.
package net.mcreator.roaring.init;

import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.entity.KnightBeamEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RoaringModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "roaring");

    public static final RegistryObject<EntityType<KnightBeamEntity>> BEAM = REGISTRY.register("beam",
            () -> EntityType.Builder.<KnightBeamEntity>m_20704_(KnightBeamEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("beam"));
    public static final RegistryObject<EntityType<DarkCrystalEntity>> DARK_CRYSTAL = REGISTRY.register("dark_crystal",
            () -> EntityType.Builder.<DarkCrystalEntity>m_20704_(DarkCrystalEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("dark_crystal"));

    private RoaringModEntities() {}
}
