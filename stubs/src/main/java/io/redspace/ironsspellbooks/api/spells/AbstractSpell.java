// Stand-in for Iron's Spellbooks' AbstractSpell: a spell's numbers and its cast flow. A cast checks
// that the spell is enabled, its pre-cast conditions, mana and cooldown, posts SpellOnCastEvent
// (whose mana cost is charged), then casts at once (INSTANT) or starts a timed cast (LONG, CONTINUOUS)
// that MagicData ticks.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();
    public abstract DefaultConfig getDefaultConfig();
    public abstract CastType getCastType();

    public String getSpellId() { return getSpellResource().toString(); }
    public SchoolType getSchoolType() { return SchoolRegistry.getSchool(getDefaultConfig().schoolResource); }
    public boolean isEnabled() { return !getDefaultConfig().deprecated; }
    /**
     * This stub leaves out the per-spell mana cost multiplier that Iron's Spellbooks reads from
     * its server config and applies to this sum.
     */
    public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * (level - 1); }
    public int getCastTime(int level) { return castTime; }
    public int getSpellCooldown() { return (int) (getDefaultConfig().cooldownInSeconds * 20); }

    public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    public AnimationHolder getCastStartAnimation() { return SpellAnimations.ANIMATION_INSTANT_CAST; }
    public AnimationHolder getCastFinishAnimation() { return SpellAnimations.ANIMATION_INSTANT_CAST; }
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) { return List.of(); }

    /** The caster's spell power times its power in this spell's school; 1 without a caster. */
    public float getEntityPowerMultiplier(LivingEntity entity) {
        if (entity == null) return 1.0F;
        AttributeInstance power = entity.m_21051_(AttributeRegistry.SPELL_POWER.get());
        double general = power == null ? 1.0 : power.m_22135_();
        SchoolType school = getSchoolType();
        return (float) (general * (school == null ? 1.0 : school.getPowerFor(entity)));
    }

    public float getSpellPower(int spellLevel, Entity sourceEntity) {
        // This stub leaves out the per-spell power multiplier that Iron's Spellbooks reads from
        // its server config and also applies.
        float base = baseSpellPower + spellPowerPerLevel * (spellLevel - 1);
        return sourceEntity instanceof LivingEntity living ? base * getEntityPowerMultiplier(living) : base;
    }

    public DamageSource getDamageSource(Entity attacker) { return getDamageSource(attacker, attacker); }

    public DamageSource getDamageSource(Entity projectile, Entity attacker) { return new SpellDamageSource(projectile, attacker, this); }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { return true; }

    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        getCastStartSound().ifPresent(s -> level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), s, SoundSource.PLAYERS, 2.0F, 1.0F));
    }

    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) { }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        getCastFinishSound().ifPresent(s -> level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), s, SoundSource.PLAYERS, 2.0F, 1.0F));
    }

    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        playerMagicData.resetCastingState();
    }

    /** A player casts this spell; answers whether the cast began. */
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource castSource, boolean triggerCooldown, String castingEquipmentSlot) {
        if (level.f_46443_ || !isEnabled()) return false;
        MagicData magicData = MagicData.getPlayerMagicData(player);
        if (magicData.isCasting()) return false;
        if (!checkPreCastConditions(level, spellLevel, player, magicData)) return false;
        if (magicData.getPlayerCooldowns().isOnCooldown(this)) return false;
        boolean paid = castSource.consumesMana() && !player.m_7500_();
        if (paid && magicData.getMana() < getManaCost(spellLevel)) return false;
        SpellOnCastEvent event = new SpellOnCastEvent(player, getManaCost(spellLevel));
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (paid) magicData.setMana(magicData.getMana() - event.getManaCost());
        if (getCastType() == CastType.INSTANT) {
            onCast(level, spellLevel, player, castSource, magicData);
            onServerCastComplete(level, spellLevel, player, magicData, false);
            if (triggerCooldown) magicData.getPlayerCooldowns().addCooldown(this, getSpellCooldown());
            return true;
        }
        magicData.initiateCast(this, spellLevel, getCastTime(spellLevel), castSource, castingEquipmentSlot, triggerCooldown);
        onServerPreCast(level, spellLevel, player, magicData);
        return true;
    }

    @Override public String toString() { return "Spell[" + getSpellId() + "]"; }
}
