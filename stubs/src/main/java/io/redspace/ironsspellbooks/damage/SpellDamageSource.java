// Stand-in for Iron's Spellbooks' SpellDamageSource: damage of the spell's school, from its caster.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        super(keyOf(spell), Holder.m_205709_(new DamageType(keyOf(spell).m_135782_().m_135815_())), directEntity, causingEntity);
        this.spell = spell;
    }

    private static net.minecraft.resources.ResourceKey<DamageType> keyOf(AbstractSpell spell) {
        SchoolType school = spell.getSchoolType();
        return school != null ? school.getDamageType() : DamageSources.key("magic");
    }

    public AbstractSpell spell() { return spell; }
}
