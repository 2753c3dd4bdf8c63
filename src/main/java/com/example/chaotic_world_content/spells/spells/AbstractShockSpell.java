/*
 * Shared base for the two element shock spells: a single class, parameterised by id path, school
 * and a fire flag, that picks its tooltip and config by element and delegates the effect to
 * ShockRuntime. Every cast needs a living target other than the caster within 40 blocks.
 * onServerPreCast saves that target's UUID in the caster's persistent data, and onCast resolves it
 * and starts ShockRuntime with this spell's power. The key is removed after the cast or on cancel.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.ShockRuntime;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class AbstractShockSpell extends AbstractSpell {

    private final ResourceLocation id;
    private final ResourceLocation school;
    /**
     * True selects the fire tooltip and the fire enable switch, false selects the ice ones; the
     * flag is also passed on to ShockRuntime.
     */
    private final boolean fire;

    private final String targetKey;

    protected AbstractShockSpell(String path, ResourceLocation school, boolean fire) {
        this.id = new ResourceLocation("bielgg_spells", path);
        this.school = school;
        this.fire = fire;
        // For example, path fire_shock gives BielGGfire_shockTarget, so the two shocks keep
        // separate stored targets.
        this.targetKey = "BielGG" + path + "Target";
        // Mana is a flat 350 at any level, while power starts at 18 and gains 10 per level;
        // getSpellPower turns these into the damage value.
        this.baseManaCost = 350;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 18;
        this.spellPowerPerLevel = 10;
        // A 20-tick cast time, which fits the cast type, always LONG.
        this.castTime = 20;
    }

    @Override public ResourceLocation getSpellResource() { return id; }
    @Override public CastType getCastType() { return CastType.LONG; }
    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    @Override public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    @Override public AnimationHolder getCastStartAnimation() { return SpellAnimations.CHARGE_RAISED_HAND; }
    @Override public AnimationHolder getCastFinishAnimation() { return SpellAnimations.SPIT_FINISH_ANIMATION; }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The damage shown is the same getSpellPower value that onCast hands to ShockRuntime,
        // truncated to one decimal.
        float damage = getSpellPower(spellLevel, caster);
        if (fire) {
            // The range, radius, burn and paralysis figures are literals passed to translation
            // strings; they are not read from ShockRuntime.
            return List.of(
                    Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(damage, 1)),
                    Component.m_237110_("tooltip.bielgg_spells.shock.range", 40),
                    Component.m_237110_("tooltip.bielgg_spells.fire_shock.radius", 6),
                    Component.m_237110_("tooltip.bielgg_spells.fire_shock.burn", 3, 4, 30));
        }
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(damage, 1)),
                Component.m_237110_("tooltip.bielgg_spells.shock.range", 40),
                Component.m_237110_("tooltip.bielgg_spells.ice_shock.paralysis", 7, 18),
                Component.m_237115_("tooltip.bielgg_spells.ice_shock.freeze_kill"));
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // Each element has its own enable switch; a disabled spell is marked deprecated and
        // uncraftable.
        boolean enabled = fire ? LightweightConfig.fireShockEnabled() : LightweightConfig.iceShockEnabled();
        return new DefaultConfig()
                .setMinRarity(SpellRarity.RARE)
                .setSchoolResource(school)
                .setMaxLevel(10)
                .setCooldownSeconds(12)
                .setDeprecated(!enabled)
                .setAllowCrafting(enabled)
                .build();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // Casts a 40-block ray with 0.2 of hitbox slack, which is tighter than the 0.3 the Sans
        // spells use.
        HitResult hit = Utils.raycastForEntity(level, caster, 40, true, 0.2F);
        if (!(hit instanceof EntityHitResult ehr) || !(ehr.m_82443_() instanceof LivingEntity target)
                || target == caster || !target.m_6084_()) {
            // A living target other than the caster is required
            return false;
        }
        return super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        super.onServerPreCast(level, spellLevel, caster, playerMagicData);
        HitResult hit = Utils.raycastForEntity(level, caster, 40, true, 0.2F);
        // Runs the ray again at cast start. Unlike the pre-cast check, it does not reject the
        // caster or a dead entity, and onCast repeats only the alive check.
        if (hit instanceof EntityHitResult ehr && ehr.m_82443_() instanceof LivingEntity target) {
            caster.getPersistentData().m_128362_(targetKey, target.m_20148_());
        }
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Needs both a server level and a stored key; a missing key means no living entity was hit
        // at cast start.
        if (level instanceof ServerLevel server && caster.getPersistentData().m_128403_(targetKey)) {
            UUID targetId = caster.getPersistentData().m_128342_(targetKey);
            Entity entity = server.m_8791_(targetId);
            // The target may die or unload during the 20-tick cast; in that case no effect starts,
            // but super.onCast still runs.
            if (entity instanceof LivingEntity target && target.m_6084_()) {
                ShockRuntime.start(server, caster, target, this, getSpellPower(spellLevel, caster), fire);
            }
        }
        // Cleared on every path, so the next cast starts from a fresh pre-cast target.
        caster.getPersistentData().m_128473_(targetKey);
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData, boolean cancelled) {
        // A cancelled cast skips onCast, so the key is cleared here.
        if (cancelled) caster.getPersistentData().m_128473_(targetKey);
        super.onServerCastComplete(level, spellLevel, caster, playerMagicData, cancelled);
    }
}
