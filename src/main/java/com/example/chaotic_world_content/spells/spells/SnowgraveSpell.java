/*
 * Defines a legendary ice spell that locks onto a living target within 20 blocks and hands the
 * effect to SnowgraveRuntime for the length of a 100-tick cast. The pre-cast check requires a
 * living, alive target other than the caster. At the start of casting, on the server only, the
 * target is raycast again and SnowgraveRuntime.start receives the level, caster, target, this
 * spell and the spell power. If the cast is cancelled, SnowgraveRuntime.cancel is called with the
 * caster's UUID; the final cast step only delegates to the parent.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SnowgraveRuntime;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@AutoSpellConfig
public class SnowgraveSpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("bielgg_spells", "snowgrave");
    /**
     * Shared by the pre-cast check, the server pre-cast raycast and the tooltip, so range stays
     * consistent across all three.
     */
    private static final int RANGE = 20;

    /**
     * Cast time 100 ticks is 5 seconds at 20 ticks per second, which is the "5s" duration shown in
     * the tooltip; power is fixed at 100 with no per-level growth.
     */
    public SnowgraveSpell() {
        this.baseManaCost = 2500;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 100;
        this.spellPowerPerLevel = 0;
        this.castTime = 100;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.snowgrave.damage_tick", Utils.stringTruncation(this.getSpellPower(spellLevel, caster), 1)),
                Component.m_237110_("tooltip.bielgg_spells.spell.range", RANGE),
                Component.m_237110_("tooltip.bielgg_spells.spell.duration", "5s"),
                Component.m_237115_("tooltip.bielgg_spells.snowgrave.frozen_victim")
        );
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.ICE_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(300)
                .setDeprecated(!LightweightConfig.snowgraveEnabled())
                .setAllowCrafting(LightweightConfig.snowgraveEnabled())
                .build();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        HitResult hitResult = Utils.raycastForEntity(level, caster, RANGE, true, 0.2f);
        // Self-targeting and dead targets are rejected before the parent's checks run.
        return hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.m_82443_() instanceof LivingEntity target
                && target != caster
                && target.m_6084_()
                && super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // The parent runs first, and on both sides; only the runtime start is limited to a
        // ServerLevel.
        super.onServerPreCast(level, spellLevel, caster, playerMagicData);
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        HitResult hitResult = Utils.raycastForEntity(level, caster, RANGE, true, 0.2f);
        // This second raycast does not repeat the alive and not-caster tests; if it finds no
        // living entity, no runtime is started.
        if (hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.m_82443_() instanceof LivingEntity target) {
            SnowgraveRuntime.start(serverLevel, caster, target, this, this.getSpellPower(spellLevel, caster));
        }
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData,
                                     boolean cancelled) {
        // Cleanup is keyed by caster UUID, which implies SnowgraveRuntime tracks one effect per
        // caster; a cast that completes normally does not call cancel here.
        if (cancelled) {
            SnowgraveRuntime.cancel(caster.m_20148_());
        }
        super.onServerCastComplete(level, spellLevel, caster, playerMagicData, cancelled);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
