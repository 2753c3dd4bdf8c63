// Stand-in for Iron's Spellbooks' Magma Bomb: a fire spell whose cast hurts the living entity the
// caster looks at, by its spell power.
package io.redspace.ironsspellbooks.spells.fire;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class MagmaBombSpell extends AbstractSpell {
    public MagmaBombSpell() {
        baseManaCost = 30;
        manaCostPerLevel = 5;
        baseSpellPower = 8;
        spellPowerPerLevel = 1;
    }

    @Override public ResourceLocation getSpellResource() { return new ResourceLocation("irons_spellbooks", "magma_bomb"); }
    @Override public DefaultConfig getDefaultConfig() { return new DefaultConfig().setSchoolResource(SchoolRegistry.FIRE_RESOURCE).setMaxLevel(10).setCooldownSeconds(10); }
    @Override public CastType getCastType() { return CastType.INSTANT; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Damage lands at once on the living entity in the look ray here, while Iron's Spellbooks'
        // Magma Bomb launches a projectile that explodes on impact.
        if (Utils.raycastForEntity(level, entity, 48, true) instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity target) {
            DamageSources.applyDamage(target, getSpellPower(spellLevel, entity), getDamageSource(entity));
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
