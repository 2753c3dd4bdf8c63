/*
 * Declares six entity types under the bielgg_spells namespace through a Forge DeferredRegister.
 * Each type is built inside a supplier, so nothing is constructed until register(eventBus) has
 * attached the register and Forge fires its registration event. Reading a RegistryObject before
 * then fails.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bielgg_spells");

    /**
     * Only this entry names the builder's type argument explicitly and uses MobCategory.CREATURE.
     * The other five use MISC and let the type be inferred from the constructor reference.
     */
    public static final RegistryObject<EntityType<MirrorCloneEntity>> MIRROR_CLONE = ENTITIES.register("mirror_clone", () -> EntityType.Builder.<MirrorCloneEntity>m_20704_(MirrorCloneEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.8F).m_20712_(new ResourceLocation("bielgg_spells", "mirror_clone").toString()));
    public static final RegistryObject<EntityType<RudeBusterProjectile>> RUDE_BUSTER = ENTITIES.register("rude_buster", () -> EntityType.Builder.m_20704_(RudeBusterProjectile::new, MobCategory.MISC).m_20699_(1.25F, 1.25F).m_20702_(16).m_20717_(1).m_20698_().m_20712_(new ResourceLocation("bielgg_spells", "rude_buster").toString()));
    public static final RegistryObject<EntityType<XSlashProjectile>> X_SLASH = ENTITIES.register("x_slash", () -> EntityType.Builder.m_20704_(XSlashProjectile::new, MobCategory.MISC).m_20699_(1.4F, 1.4F).m_20702_(16).m_20717_(1).m_20698_().m_20712_(new ResourceLocation("bielgg_spells", "x_slash").toString()));

    /**
     * From here on, the name passed to m_20712_ is a literal "bielgg_spells:sans_bone" style
     * string, while the three entries above build it with ResourceLocation.toString(). Both
     * produce the same namespace:path form, matching the id passed to register.
     */
    public static final RegistryObject<EntityType<SansBoneEntity>> SANS_BONE = ENTITIES.register("sans_bone", () -> EntityType.Builder.m_20704_(SansBoneEntity::new, MobCategory.MISC).m_20699_(0.28F, 1.05F).m_20702_(24).m_20717_(1).m_20698_().m_20712_("bielgg_spells:sans_bone"));
    public static final RegistryObject<EntityType<GasterBlasterEntity>> GASTER_BLASTER = ENTITIES.register("gaster_blaster", () -> EntityType.Builder.m_20704_(GasterBlasterEntity::new, MobCategory.MISC).m_20699_(2.4F, 2.4F).m_20702_(32).m_20717_(1).m_20698_().m_20712_("bielgg_spells:gaster_blaster"));
    public static final RegistryObject<EntityType<BoneIndicatorEntity>> BONE_INDICATOR = ENTITIES.register("bone_indicator", () -> EntityType.Builder.m_20704_(BoneIndicatorEntity::new, MobCategory.MISC).m_20699_(1.7F, 0.08F).m_20702_(48).m_20717_(1).m_20698_().m_20712_("bielgg_spells:bone_indicator"));

    /**
     * Must be called with the mod event bus during mod construction. Without this call, none of
     * the six types is ever registered.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
