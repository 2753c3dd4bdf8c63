/*
 * Defines an instant evocation spell that pacifies the mob the caster is looking at. The pre-cast
 * check and the cast each raycast up to 30 blocks for a Mob and ask TiredPacifyRuntime.canPacify
 * whether it qualifies. The cast itself acts only on the server and only for a ServerPlayer
 * caster, handing the mob and player to TiredPacifyRuntime.pacify. Whether the spell is enabled
 * comes from LightweightConfig when the default config is built.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@AutoSpellConfig
public class PacifySpell extends AbstractSpell {
    private static final ResourceLocation ID = new ResourceLocation("bielgg_spells", "pacify");

    /**
     * Flat 35 mana at every level, no power scaling, and zero cast time, matching the INSTANT cast
     * type.
     */
    public PacifySpell() {
        this.baseManaCost = 35;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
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
        // The threshold, duration and reward shown here are literals, so they must be kept in step
        // by hand with whatever TiredPacifyRuntime actually enforces.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.pacify.threshold", 40),
                Component.m_237110_("tooltip.bielgg_spells.pacify.tired_duration", 7),
                Component.m_237110_("tooltip.bielgg_spells.pacify.reward", "0.5%"),
                Component.m_237115_("tooltip.bielgg_spells.pacify.effects")
        );
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // Read once per call so both deprecation and crafting follow the same flag value; a
        // disabled spell is marked deprecated and cannot be crafted.
        boolean enabled = LightweightConfig.pacifyEnabled();
        return new DefaultConfig()
                .setMinRarity(SpellRarity.UNCOMMON)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(1)
                .setDeprecated(!enabled)
                .setAllowCrafting(enabled)
                .build();
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        HitResult hitResult = Utils.raycastForEntity(level, caster, 30, true, 0.2f);
        // The conditions short-circuit left to right, so the parent's checks run only once a
        // pacifiable mob is under the crosshair; with no such target the cast is refused outright.
        return hitResult instanceof EntityHitResult entityHitResult
                && entityHitResult.m_82443_() instanceof Mob mob
                && TiredPacifyRuntime.canPacify(mob)
                && super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (!level.f_46443_ && caster instanceof ServerPlayer player) {
            // The raycast is repeated because the target can move or change between the pre-cast
            // check and the cast; if it no longer qualifies, nothing is pacified but the parent
            // onCast still runs.
            HitResult hitResult = Utils.raycastForEntity(level, caster, 30, true, 0.2f);
            if (hitResult instanceof EntityHitResult entityHitResult
                    && entityHitResult.m_82443_() instanceof Mob mob
                    && TiredPacifyRuntime.canPacify(mob)) {
                TiredPacifyRuntime.pacify(mob, player);
            }
        }
        // Reached on both sides and whether or not a mob was pacified.
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
