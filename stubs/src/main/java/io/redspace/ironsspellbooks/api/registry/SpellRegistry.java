// Stand-in for Iron's Spellbooks' SpellRegistry: the spell registry, spell lookup and the spells of a school.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.spells.NoneSpell;
import io.redspace.ironsspellbooks.spells.fire.MagmaBombSpell;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells"));
    private static final ForgeRegistry<AbstractSpell> REGISTRY = ForgeRegistry.of(SPELL_REGISTRY_KEY);
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, "irons_spellbooks");

    private static final RegistryObject<AbstractSpell> NONE = SPELLS.register("none", NoneSpell::new);
    /**
     * Only two spells exist here; Iron's Spellbooks registers many.
     */
    public static final RegistryObject<AbstractSpell> MAGMA_BOMB_SPELL = SPELLS.register("magma_bomb", MagmaBombSpell::new);

    public static AbstractSpell none() { return NONE.get(); }

    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = REGISTRY.getValue(id);
        return spell == null ? none() : spell;
    }

    public static List<AbstractSpell> getSpellsForSchool(SchoolType school) {
        return REGISTRY.getValues().stream().filter(s -> s.getSchoolType() == school).toList();
    }

    public static ForgeRegistry<AbstractSpell> registry() { return REGISTRY; }
}
