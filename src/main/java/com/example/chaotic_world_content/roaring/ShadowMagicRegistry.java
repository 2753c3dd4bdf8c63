/*
 * Declares the items, two ranged attributes, two spell schools and one optional spell, each in its
 * own deferred register, and attaches them all to the mod bus through register. The shadow school
 * draws its power and resistance from the two attributes declared here, while the unstable school
 * reuses Iron's general ones. register also hooks the attribute modification event so entities of
 * type EntityType.f_20532_ carry both shadow attributes, which
 * ShadowAttributeLookup.damageMultiplier reads. Crystal Barrage joins the spell register only when
 * the roaring mod is present, which is decided once when the class loads.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.compat.OptionalSpellDependencies;
import com.example.chaotic_world_content.equipment.WhiteCloakItem;
import com.example.chaotic_world_content.equipment.WoodenThornItem;
import com.example.chaotic_world_content.roaring.spells.CrystalBarrageSpell;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import com.example.chaotic_world_content.unstable.UnstableSchoolType;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The equipment, the shadow attributes, the shadow and unstable schools, and Crystal Barrage, all
 * under the bielgg_spells namespace.
 */
public final class ShadowMagicRegistry {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "bielgg_spells");
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "bielgg_spells");
    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SchoolRegistry.SCHOOL_REGISTRY_KEY, "bielgg_spells");
    /**
     * Attached in register even when Crystal Barrage is skipped; in that case it holds no entries.
     */
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(io.redspace.ironsspellbooks.api.registry.SpellRegistry.SPELL_REGISTRY_KEY, "bielgg_spells");

    /**
     * Each supplier runs only when the item register fires, so no item is built at class load.
     */
    public static final RegistryObject<Item> THORN_RING = ITEMS.register("thorn_ring", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WHITE_CLOAK = ITEMS.register("white_cloak", () -> new WhiteCloakItem(new Item.Properties()));
    public static final RegistryObject<Item> WOODEN_THORN = ITEMS.register("wooden_thorn", () -> new WoodenThornItem(new Item.Properties()));

    /**
     * Base 1.0 within 0.0 to 10.0. ShadowAttributeLookup returns this value as the caster's damage
     * multiplier, so an unmodified caster deals unscaled damage.
     */
    public static final RegistryObject<Attribute> SHADOW_SPELL_POWER = ATTRIBUTES.register("shadow_spell_power",
            () -> new RangedAttribute("attribute.bielgg_spells.shadow_spell_power", 1.0, 0.0, 10.0).m_22084_(true));
    /**
     * Same range and base as the power attribute; the shadow school uses it as its resistance.
     */
    public static final RegistryObject<Attribute> SHADOW_MAGIC_RESIST = ATTRIBUTES.register("shadow_magic_resist",
            () -> new RangedAttribute("attribute.bielgg_spells.shadow_magic_resist", 1.0, 0.0, 10.0).m_22084_(true));

    /**
     * Besides the two attributes above, the school is tied to the shadow_focus tag and the
     * shadow_magic resource key, both in the bielgg_spells namespace.
     */
    public static final RegistryObject<SchoolType> SHADOW = SCHOOLS.register("shadow", () -> new SchoolType(
            new ResourceLocation("bielgg_spells", "shadow"),
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("bielgg_spells", "shadow_focus")),
            Component.m_237115_("school.bielgg_spells.shadow").m_130940_(ChatFormatting.DARK_PURPLE),
            SHADOW_SPELL_POWER,
            SHADOW_MAGIC_RESIST,
            SpellRegistry.VOICE_SOUND,
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "shadow_magic"))));
    /**
     * Uses Iron's general spell power and resistance, since it has no attributes of its own.
     */
    public static final RegistryObject<SchoolType> UNSTABLE = SCHOOLS.register("unstable", () -> new UnstableSchoolType(
            new ResourceLocation("bielgg_spells", "unstable"),
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("bielgg_spells", "unstable_focus")),
            Component.m_237115_("school.bielgg_spells.unstable"),
            AttributeRegistry.SPELL_POWER,
            AttributeRegistry.SPELL_RESIST,
            SpellRegistry.INDICATOR_SOUND,
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("bielgg_spells", "unstable_magic"))));

    /**
     * Present only with roaring installed, whose beam and crystals the spell spawns.
     */
    public static final Optional<RegistryObject<AbstractSpell>> CRYSTAL_BARRAGE = OptionalSpellDependencies.areLoaded("roaring")
            ? Optional.of(SPELLS.register("crystal_barrage", CrystalBarrageSpell::new))
            : Optional.empty();

    private ShadowMagicRegistry() {
    }

    /**
     * Call once with the mod bus, as ExampleMod's constructor does; Forge rejects attaching a
     * deferred register to a second bus.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
        ATTRIBUTES.register(eventBus);
        SCHOOLS.register(eventBus);
        SPELLS.register(eventBus);
        // Listens on the mod bus at normal priority and skips cancelled events; attribute
        // modification is a mod-bus event.
        eventBus.addListener(EventPriority.NORMAL, false, EntityAttributeModificationEvent.class, ShadowMagicRegistry::addPlayerAttributes);
    }

    private static void addPlayerAttributes(EntityAttributeModificationEvent event) {
        // Adds each attribute at its default base of 1.0. Without this, ShadowAttributeLookup
        // finds no attribute on these entities and falls back to 1.
        event.add(EntityType.f_20532_, SHADOW_SPELL_POWER.get());
        event.add(EntityType.f_20532_, SHADOW_MAGIC_RESIST.get());
    }
}
