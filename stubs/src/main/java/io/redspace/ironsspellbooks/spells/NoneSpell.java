// Stand-in for Iron's Spellbooks' NoneSpell: the empty spell.
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import net.minecraft.resources.ResourceLocation;

public class NoneSpell extends AbstractSpell {
    @Override public ResourceLocation getSpellResource() { return new ResourceLocation("irons_spellbooks", "none"); }
    @Override public DefaultConfig getDefaultConfig() { return new DefaultConfig(); }
    @Override public CastType getCastType() { return CastType.NONE; }
    @Override public boolean isEnabled() { return false; }
}
