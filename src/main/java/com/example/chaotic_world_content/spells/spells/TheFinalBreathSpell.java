/*
 * Defines a legendary eldritch spell that, after a 200-tick cast, opens an arena session against
 * the living entity the player is looking at within 32 blocks. The target is found only when the
 * cast resolves, since there is no pre-cast target check. ArenaManager.startSession receives the
 * player, target, spell level and the player's power multiplier. If nothing is hit, the player
 * gets a no-target message instead.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.arena.ArenaManager;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

@AutoSpellConfig
public class TheFinalBreathSpell extends AbstractSpell {
    
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "the_final_breath");
    /**
     * Built once when the spell is constructed and returned as is; unlike the other spells here,
     * it is not driven by a config enable flag.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(300)
            .build();

    public TheFinalBreathSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 200;
        this.baseManaCost = 1000;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return super.getCastStartSound();
    }


    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        float pm = getEntityPowerMultiplier(caster);
        // Values scale linearly with level and the caster's power multiplier; example, level 2
        // with multiplier 1.5 gives duration 240, blood round(50 × 2 × 1.5) = 150, laser 60 and
        // jaw 90.
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.final_breath.duration", spellLevel * 120),
                Component.m_237110_("tooltip.bielgg_spells.spell.range", 32),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.blood", Math.round(50 * spellLevel * pm)),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.laser", Math.round(20 * spellLevel * pm)),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.jaw", Math.round(30 * spellLevel * pm))
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Only a ServerPlayer caster does anything; for any other caster, including a non-player
        // entity, even the parent onCast is skipped.
        if (entity instanceof ServerPlayer player) {
            HitResult result = Utils.raycastForEntity(level, entity, 32, true);
            // A null result or a non-entity hit goes to the no-target message, as does an entity
            // that is not living.
            if (result != null && result.m_6662_() == HitResult.Type.ENTITY
                    && ((EntityHitResult) result).m_82443_() instanceof LivingEntity livingTarget) {
                ArenaManager.getInstance().startSession(player, livingTarget, spellLevel, getEntityPowerMultiplier(player));
            } else {
                player.m_5661_(Component.m_237115_("message.bielgg_spells.no_target"), true);
            }
            // The parent runs whether or not a session started, so a miss still resolves as a
            // completed cast.
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
        }
    }
}
