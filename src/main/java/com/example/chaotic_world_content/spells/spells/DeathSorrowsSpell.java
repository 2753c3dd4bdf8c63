/*
 * Defines a continuous eldritch spell that fixes on the living entity under the caster's aim and,
 * for the length of the cast, drives ArenaSession.bombard around it on every server tick. Pre-cast
 * finds the target with a 32-block ray, stores its UUID in the caster's persistent data under
 * TARGET_KEY, announces the ultimate and, for a player, turns the overlay on. Each cast tick
 * resolves that UUID again and passes the elapsed tick and three scaled damages. Completion
 * removes the key and turns the overlay off. The stored UUID is the only state these callbacks
 * share, so ticks do nothing until pre-cast has written it.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.spells.arena.ArenaSession;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketDeathSorrowsOverlay;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.PacketDistributor;

/**
 * The arena's ultimate as a spell of its own: while the cast lasts, the ultimate's bombardment falls
 * around the target, with the caster's overlay on.
 */
@AutoSpellConfig
public class DeathSorrowsSpell extends AbstractSpell {
    /**
     * Holds the target's UUID from pre-cast until completion. Keeping it in persistent data lets
     * each tick find the target without a field on the shared spell instance.
     */
    private static final String TARGET_KEY = "BielGGDeathSorrowsTarget";
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "death_sorrows");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(300)
            .build();

    /**
     * With manaCostPerLevel 0 the 1000 mana cost does not grow with level. Damage here scales with
     * spellLevel and the entity multiplier directly, not with the spell-power fields.
     */
    public DeathSorrowsSpell() {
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
        return CastType.CONTINUOUS;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip uses the same products as scaled. For example, level 2 with multiplier 1.5
        // gives 150, 60 and 90. Unlike scaled, these values are not clamped at zero.
        float pm = getEntityPowerMultiplier(caster);
        return List.of(
                Component.m_237110_("tooltip.bielgg_spells.spell.range", 32),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.blood", Math.round(50 * spellLevel * pm)),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.laser", Math.round(20 * spellLevel * pm)),
                Component.m_237110_("tooltip.bielgg_spells.final_breath.jaw", Math.round(30 * spellLevel * pm))
        );
    }

    /**
     * A living target other than the caster within 32 blocks.
     */
    private static LivingEntity target(Level level, LivingEntity caster) {
        HitResult hit = Utils.raycastForEntity(level, caster, 32, true);
        // Anything else gives null: a miss, a block hit, a non-living entity, the caster itself,
        // or an entity failing m_6084_.
        return hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living && living != caster && living.m_6084_() ? living : null;
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // The target check comes first, so the superclass conditions are only consulted when a
        // target is in sight.
        return target(level, caster) != null && super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    @Override
    public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        super.onServerPreCast(level, spellLevel, caster, playerMagicData);
        // The ray is cast again rather than reused from the pre-cast check, so the target can
        // differ or be gone. A null result stores no key, and every tick then returns early.
        LivingEntity target = target(level, caster);
        if (target == null) return;
        // The UUID, not the entity, is stored, so a target that unloads or changes level is simply
        // not found on later ticks.
        caster.getPersistentData().m_128362_(TARGET_KEY, target.m_20148_());
        ArenaSession.announceUltimate(caster, target);
        // Only a player caster gets the overlay packet and the chat message. A mob caster still
        // stores the target and bombards.
        if (caster instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(true));
            player.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.activated").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        }
    }

    /**
     * The target stands 8 below the bombardment's centre, as the victim does in the arena.
     */
    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        super.onServerCastTick(level, spellLevel, caster, playerMagicData);
        // Client-side ticks and casts with no stored target do nothing.
        if (!(level instanceof ServerLevel server) || !caster.getPersistentData().m_128403_(TARGET_KEY)) return;
        // If the lookup finds no living entity passing m_6084_, this tick is skipped but the cast
        // goes on.
        if (server.m_8791_(caster.getPersistentData().m_128342_(TARGET_KEY)) instanceof LivingEntity target && target.m_6084_()) {
            float pm = getEntityPowerMultiplier(caster);
            // Ticks elapsed since the cast began. For example, a duration of 200 with 150
            // remaining gives tick 50.
            int tick = playerMagicData.getCastDuration() - playerMagicData.getCastDurationRemaining();
            // The three damages follow the tooltip's order: blood 50, laser 20 and jaw 30, each
            // times level and multiplier.
            ArenaSession.bombard(caster, target, target.m_20183_().m_7918_(0, 8, 0), tick,
                    scaled(50, spellLevel, pm), scaled(20, spellLevel, pm), scaled(30, spellLevel, pm));
        }
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData, boolean cancelled) {
        // The key is cleared whether or not the cast was cancelled, so no stale target survives
        // into the next cast.
        caster.getPersistentData().m_128473_(TARGET_KEY);
        if (caster instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(false));
            player.m_213846_(Component.m_237115_("message.bielgg_spells.death_sorrows.ended").m_130940_(ChatFormatting.RED));
        }
        super.onServerCastComplete(level, spellLevel, caster, playerMagicData, cancelled);
    }

    /**
     * The same scaling as the arena's ultimate, never below zero.
     */
    private static int scaled(int baseDamage, int spellLevel, float powerMultiplier) {
        // For example, base 30, level 3 and multiplier 1.2 give round(108.0) = 108, and a negative
        // multiplier gives 0.
        return Math.max(0, Math.round(baseDamage * spellLevel * Math.max(0.0F, powerMultiplier)));
    }
}
