// Stand-in for Iron's Spellbooks' entity registry.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "irons_spellbooks");

    public static final RegistryObject<EntityType<FrozenHumanoid>> FROZEN_HUMANOID = ENTITIES.register("frozen_humanoid",
            () -> EntityType.Builder.<FrozenHumanoid>m_20704_(FrozenHumanoid::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("irons_spellbooks:frozen_humanoid"));

    private EntityRegistry() {}
}
