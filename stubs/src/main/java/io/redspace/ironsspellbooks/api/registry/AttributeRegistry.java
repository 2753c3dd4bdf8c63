// Stand-in for Iron's Spellbooks' AttributeRegistry: mana, spell power and resistance, general and per school.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only mana and the general, fire, ice, evocation and eldritch powers and resistances are
 * registered in this stub; Iron's Spellbooks also registers attributes such as mana regeneration
 * and cooldown reduction, and the other schools' powers and resistances.
 */
public final class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");

    public static final RegistryObject<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana", () -> new RangedAttribute("attribute.irons_spellbooks.max_mana", 100.0, 0.0, 1000000.0).m_22084_(true));
    public static final RegistryObject<Attribute> SPELL_POWER = power("spell_power");
    public static final RegistryObject<Attribute> SPELL_RESIST = power("spell_resist");
    public static final RegistryObject<Attribute> FIRE_SPELL_POWER = power("fire_spell_power");
    public static final RegistryObject<Attribute> ICE_SPELL_POWER = power("ice_spell_power");
    public static final RegistryObject<Attribute> EVOCATION_SPELL_POWER = power("evocation_spell_power");
    public static final RegistryObject<Attribute> ELDRITCH_SPELL_POWER = power("eldritch_spell_power");
    public static final RegistryObject<Attribute> FIRE_MAGIC_RESIST = power("fire_magic_resist");
    public static final RegistryObject<Attribute> ICE_MAGIC_RESIST = power("ice_magic_resist");
    public static final RegistryObject<Attribute> EVOCATION_MAGIC_RESIST = power("evocation_magic_resist");
    public static final RegistryObject<Attribute> ELDRITCH_MAGIC_RESIST = power("eldritch_magic_resist");

    private AttributeRegistry() {}

    private static RegistryObject<Attribute> power(String id) {
        return ATTRIBUTES.register(id, () -> new RangedAttribute("attribute.irons_spellbooks." + id, 1.0, 0.0, 10.0).m_22084_(true));
    }
}
