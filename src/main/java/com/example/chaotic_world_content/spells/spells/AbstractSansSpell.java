/*
 * Defines a family of single-level evocation spells that differ only by a Kind, a registry key and
 * the cast numbers each subclass passes to the constructor. The tooltip and default config read
 * their damage and enable switch from LightweightConfig, and the actual effect is handed to
 * SansSpellRuntime on the server. Targeted kinds follow a fixed order of calls.
 * checkPreCastConditions refuses the cast without a looked-at living target, and onServerPreCast
 * stores that target's UUID in the caster's persistent data under targetKey. Then onCast, or a
 * cancelled onServerCastComplete, reads that UUID and drops it.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SansSpellRuntime;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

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

public abstract class AbstractSansSpell extends AbstractSpell {
    /**
     * VOLLEY, BLASTER and CORRIDOR act from the caster alone, while BLUE, GRAVITY and BAD_TIME
     * need a looked-at target (see needsTarget).
     */
    public enum Kind { VOLLEY, CORRIDOR, BLUE, GRAVITY, BLASTER, BAD_TIME }
    private final ResourceLocation id;
    private final Kind kind;
    private final int maxLevel;
    private final double cooldown;
    /**
     * Persistent-data key that holds the target UUID between pre-cast and cast; it is built from
     * the spell key, so different Sans spells never share one stored target.
     */
    private final String targetKey;
    protected AbstractSansSpell(String key, Kind kind, int mana, int perLevel, int castTime, int maxLevel, double cooldown) {
        this.id = new ResourceLocation("bielgg_spells", key);
        // For example, key bad_time gives the target key BielGGSansTarget_bad_time.
        this.kind = kind; this.maxLevel = maxLevel; this.cooldown = cooldown; this.targetKey = "BielGGSansTarget_" + key;
        // Spell power is fixed at 2 with no per-level growth; mana per level comes from the
        // subclass, and every shown subclass passes 0.
        baseManaCost = mana; manaCostPerLevel = perLevel; baseSpellPower = 2; spellPowerPerLevel = 0; this.castTime = castTime;
    }
    @Override public ResourceLocation getSpellResource() { return id; }
    /**
     * A zero cast time makes the spell instant, but every shown subclass passes a positive tick
     * count, so all of them are long casts.
     */
    @Override public CastType getCastType() { return castTime == 0 ? CastType.INSTANT : CastType.LONG; }
    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.empty(); }
    @Override public Optional<SoundEvent> getCastFinishSound() { return Optional.empty(); }
    @Override public AnimationHolder getCastStartAnimation() { return SpellAnimations.CHARGE_RAISED_HAND; }
    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // The configured damage is halved and cut to two decimals for display; for example, a
        // configured 7 shows as 3.5.
        String dmg = Utils.stringTruncation(LightweightConfig.sansDamage(id) / 2.0F, 2);
        // This switch expression has no default, so it must cover every Kind; adding a Kind will
        // not compile until its tooltip key is added here.
        String key = switch (kind) {
            case VOLLEY -> "tooltip.bielgg_spells.sans.volley";
            case CORRIDOR -> "tooltip.bielgg_spells.sans.corridor";
            case BLUE -> "tooltip.bielgg_spells.sans.blue";
            case GRAVITY -> "tooltip.bielgg_spells.sans.gravity";
            case BLASTER -> "tooltip.bielgg_spells.sans.blaster";
            case BAD_TIME -> "tooltip.bielgg_spells.sans.bad_time";
        };
        return List.of(Component.m_237110_("tooltip.bielgg_spells.sans.damage", dmg), Component.m_237115_("tooltip.bielgg_spells.sans.bypass"), Component.m_237115_(key));
    }
    @Override
    public DefaultConfig getDefaultConfig() {
        // Disabling the spell in LightweightConfig, looked up by the id's path, marks it
        // deprecated and uncraftable rather than removing it.
        boolean enabled = LightweightConfig.sansSpellEnabled(id.m_135815_());
        // Max level is always 1 here, whatever maxLevel the constructor got; only BAD_TIME starts
        // at legendary rarity, and the rest start at rare.
        return new DefaultConfig().setMinRarity(kind == Kind.BAD_TIME ? SpellRarity.LEGENDARY : SpellRarity.RARE)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(1).setCooldownSeconds(cooldown).setDeprecated(!enabled).setAllowCrafting(enabled).build();
    }
    private boolean needsTarget() { return kind == Kind.BLUE || kind == Kind.GRAVITY || kind == Kind.BAD_TIME; }
    private LivingEntity target(Level level, LivingEntity caster) {
        // Casts a 40-block ray with 0.3 of hitbox slack. It returns null for a miss, a block hit,
        // a non-living entity, the caster itself, or an entity that is not alive.
        HitResult hit = Utils.raycastForEntity(level, caster, 40.0F, true, 0.3F);
        return hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living && living != caster && living.m_6084_() ? living : null;
    }
    @Override public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData magicData) {
        // Short-circuits, so targeted kinds fail before the parent's checks when nothing valid is
        // in sight; untargeted kinds go straight to the parent.
        return (!needsTarget() || target(level, caster) != null) && super.checkPreCastConditions(level, spellLevel, caster, magicData);
    }
    @Override public void onServerPreCast(Level level, int spellLevel, LivingEntity caster, MagicData magicData) {
        super.onServerPreCast(level, spellLevel, caster, magicData);
        LivingEntity target = target(level, caster);
        // Casts the ray again at cast start instead of reusing the check's result. The UUID is
        // stored for any kind that has a target in view, but only the targeted kinds read it.
        if (target != null) caster.getPersistentData().m_128362_(targetKey, target.m_20148_());
    }
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData magicData) {
        if (level instanceof ServerLevel server) {
            // Dispatches by kind. CORRIDOR passes the caster as both caster and target, so that
            // pattern is centred on the caster.
            if (kind == Kind.VOLLEY) SansSpellRuntime.boneVolley(server, caster, spellLevel);
            else if (kind == Kind.BLASTER) SansSpellRuntime.gaster(server, caster, spellLevel);
            else if (kind == Kind.CORRIDOR) SansSpellRuntime.start(server, caster, caster, SansSpellRuntime.Pattern.CORRIDOR, spellLevel);
            else if (caster.getPersistentData().m_128403_(targetKey)) {
                // Resolves the stored UUID in this server level; if the entity is gone or is not
                // living, nothing is started.
                Entity target = server.m_8791_(caster.getPersistentData().m_128342_(targetKey));
                // Only BLUE, GRAVITY and BAD_TIME reach this point, so the default branch stands
                // for BAD_TIME.
                if (target instanceof LivingEntity living) SansSpellRuntime.start(server, caster, living, switch (kind) { case BLUE -> SansSpellRuntime.Pattern.BLUE; case GRAVITY -> SansSpellRuntime.Pattern.GRAVITY; default -> SansSpellRuntime.Pattern.BAD_TIME; }, spellLevel);
            }
        }
        // The key is dropped on every path, the client included, so a stale target cannot carry
        // into the next cast.
        caster.getPersistentData().m_128473_(targetKey);
        super.onCast(level, spellLevel, caster, source, magicData);
    }
    /**
     * A cancelled cast never reaches onCast, so the stored target is dropped here instead.
     */
    @Override public void onServerCastComplete(Level level, int spellLevel, LivingEntity caster, MagicData magicData, boolean cancelled) { if (cancelled) caster.getPersistentData().m_128473_(targetKey); super.onServerCastComplete(level, spellLevel, caster, magicData, cancelled); }
}
