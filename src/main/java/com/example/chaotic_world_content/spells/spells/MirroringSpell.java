/*
 * A long-cast legendary evocation spell that places a copy of the caster where the caster is
 * looking. On the server, onCast first counts this caster's MirrorCloneEntity instances nearby and
 * refuses the cast at two. Otherwise it traces the view up to 20 blocks, backs off from the hit
 * point, and spawns a clone facing the caster's way. The clone is initialised through copyFrom
 * with the caster.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class MirroringSpell extends AbstractSpell {
    /**
     * The cap applies to clones counted near the caster, and the same value appears in the
     * tooltip.
     */
    private static final int MAX_CLONES_PER_PLAYER = 2;
    /**
     * Length in blocks of the placement ray, also shown as the tooltip range.
     */
    private static final double SPAWN_DISTANCE = 20.0;

    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "mirroring");

    public MirroringSpell() {
        manaCostPerLevel = 0;
        baseSpellPower = 0;
        spellPowerPerLevel = 0;
        castTime = 60; // 3 seconds long cast
        // The mana cost is flat, since the level is capped at 1 and nothing scales with it.
        baseManaCost = 750;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // A spell disabled in LightweightConfig is marked deprecated and uncraftable.
        boolean enabled = LightweightConfig.mirroringEnabled();
        return new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(120) // 2 minutes
                .setDeprecated(!enabled)
                .setAllowCrafting(enabled)
                .build();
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
                Component.m_237110_("tooltip.bielgg_spells.mirroring.clones", MAX_CLONES_PER_PLAYER),
                Component.m_237110_("tooltip.bielgg_spells.spell.range", (int) SPAWN_DISTANCE),
                Component.m_237115_("tooltip.bielgg_spells.mirroring.copy")
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // Check clone count
            AABB range = entity.m_20191_().m_82400_(100.0);
            List<MirrorCloneEntity> clones = level.m_6443_(MirrorCloneEntity.class, range,
                    clone -> clone.getOwnerUUID() != null && clone.getOwnerUUID().equals(entity.m_20148_()));

            // At the cap, the caster gets a message and the method returns before spawning
            // anything or calling super.onCast.
            if (clones.size() >= MAX_CLONES_PER_PLAYER) {
                entity.m_213846_(Component.m_237110_("message.bielgg_spells.mirroring.max_clones", MAX_CLONES_PER_PLAYER));
                return;
            }

            // Find target spawn location
            Vec3 lookPos = entity.m_146892_();
            Vec3 lookVec = entity.m_20154_();
            Vec3 targetPos = lookPos.m_82549_(lookVec.m_82490_(SPAWN_DISTANCE));
            // The ray clips against block colliders only and ignores fluids; on a miss, the hit
            // location is the end point.
            ClipContext ctx = new ClipContext(lookPos, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
            HitResult hit = level.m_45547_(ctx);
            // Steps 0.8 blocks back toward the caster along the unit look vector, so the clone is
            // not placed in the block that was hit. With nothing in the way, the clone lands 19.2
            // blocks out.
            Vec3 spawnPos = hit.m_82450_().m_82546_(lookVec.m_82541_().m_82490_(0.8));

            // Spawn clone
            MirrorCloneEntity clone = new MirrorCloneEntity(level, entity);
            // The clone takes the caster's yaw and pitch, so it faces the same way.
            clone.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, entity.m_146908_(), entity.m_146909_());
            clone.copyFrom(entity);
            serverLevel.m_7967_(clone);

            // Reached only on the server after a successful spawn; client-side casts and refused
            // casts never call the parent's onCast.
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
        }
    }
}
