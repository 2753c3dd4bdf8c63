// Stand-in for Iron's Spellbooks' SchoolRegistry: the school registry and Iron's own schools.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public final class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools"));
    private static final ForgeRegistry<SchoolType> REGISTRY = ForgeRegistry.of(SCHOOL_REGISTRY_KEY);
    public static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, "irons_spellbooks");

    public static final ResourceLocation FIRE_RESOURCE = new ResourceLocation("irons_spellbooks", "fire");
    public static final ResourceLocation ICE_RESOURCE = new ResourceLocation("irons_spellbooks", "ice");
    public static final ResourceLocation EVOCATION_RESOURCE = new ResourceLocation("irons_spellbooks", "evocation");
    public static final ResourceLocation ELDRITCH_RESOURCE = new ResourceLocation("irons_spellbooks", "eldritch");

    public static final RegistryObject<SchoolType> FIRE = school("fire", AttributeRegistry.FIRE_SPELL_POWER::get, AttributeRegistry.FIRE_MAGIC_RESIST::get);
    public static final RegistryObject<SchoolType> ICE = school("ice", AttributeRegistry.ICE_SPELL_POWER::get, AttributeRegistry.ICE_MAGIC_RESIST::get);
    public static final RegistryObject<SchoolType> EVOCATION = school("evocation", AttributeRegistry.EVOCATION_SPELL_POWER::get, AttributeRegistry.EVOCATION_MAGIC_RESIST::get);
    public static final RegistryObject<SchoolType> ELDRITCH = school("eldritch", AttributeRegistry.ELDRITCH_SPELL_POWER::get, AttributeRegistry.ELDRITCH_MAGIC_RESIST::get);

    private SchoolRegistry() {}

    private static RegistryObject<SchoolType> school(String id, Supplier<Attribute> power, Supplier<Attribute> resist) {
        ResourceLocation rl = new ResourceLocation("irons_spellbooks", id);
        // Every school gets one shared vanilla cast sound here; Iron's Spellbooks gives each
        // school its own.
        return SCHOOLS.register(id, () -> new SchoolType(rl, TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", id + "_focus")),
                Component.m_237115_("school.irons_spellbooks." + id), power, resist, () -> SoundEvents.f_11860_, DamageSources.key("irons_spellbooks:" + id + "_magic")));
    }

    public static SchoolType getSchool(ResourceLocation id) { return id == null ? null : REGISTRY.getValue(id); }

    public static ForgeRegistry<SchoolType> registry() { return REGISTRY; }
}
