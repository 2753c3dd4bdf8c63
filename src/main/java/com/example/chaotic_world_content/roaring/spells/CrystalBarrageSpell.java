/*
 * Runs a continuous shadow spell that fires volleys of dark crystals while a beam entity stands by
 * the caster, then calls the crystals back at the end. onServerCastTick does all the work, keyed
 * off how many ticks have passed or remain: it spawns the beam on tick 1, fires a volley every 5
 * ticks in the middle of the cast, and on the last two ticks removes the beam and flags the
 * caster's crystals to pull back. State is shared through persistent NBT: the caster holds the
 * beam UUID and a sound-played flag, and each crystal holds its owner UUID. onServerCastComplete
 * repeats the cleanup for cancelled casts.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.spells.CastingMobAimingData;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CrystalBarrageSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("bielgg_spells", "crystal_barrage");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(20f)
            .build();

    {
        // The per-level mana increment is zero, so the cost is a flat 250 at every level. A
        // castTime of 100 ticks is the 5 seconds shown in the tooltip, at 20 ticks per second.
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 100;
        this.baseManaCost = 250;
    }

    @Override
    public CastType getCastType() {
        return CastType.CONTINUOUS;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        float multiplier = ShadowAttributeLookup.damageMultiplier(caster);
        // The volley range matches the shot count in onServerCastTick. At level 3 it reads "5-9":
        // the low end is 2+3 and the high end is 2+3+1+3. Damage at level 3 is (5+5*3) = 20 times
        // the caster's multiplier.
        return List.of(Component.m_237110_("ui.irons_spellbooks.damage", String.format("%.1f", (5.0f + 5.0f * spellLevel) * multiplier)), Component.m_237110_("tooltip.bielgg_spells.crystal_barrage.volley", (2 + spellLevel) + "-" + (2 + spellLevel + 1 + spellLevel)), Component.m_237110_("tooltip.bielgg_spells.spell.duration", "5s"), Component.m_237115_("tooltip.bielgg_spells.crystal_barrage.return"));
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // A new SoundEvent is built from the resource location on every call, not cached.
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.draw_power")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
        // Mob casters have their aim nudged toward their current target every tick, with a factor
        // of 0.15. This runs before the server-level check, so it also runs on a client level.
        if (playerMagicData.getAdditionalCastData() instanceof CastingMobAimingData aimData && entity instanceof Mob mob) {
            LivingEntity target = mob.m_5448_();
            if (target != null) aimData.updateAim(target, 0.15f);
        }
        if (!(level instanceof ServerLevel serverLevel)) return;
        int ticksRemaining = playerMagicData.getCastDurationRemaining();
        int totalDuration = playerMagicData.getCastDuration();
        // Example with a 100-tick duration: when ticksRemaining is 99, ticksPassed is 1, and the
        // two counters move in opposite directions through the cast.
        int ticksPassed = totalDuration - ticksRemaining;
        // The beam is spawned once, 1.2 blocks above the caster's feet and facing the caster's yaw
        // and pitch. Its UUID is stored on the caster so the recall step and the cancel path can
        // find and discard it.
        if (ticksPassed == 1) {
            level.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.beam")), SoundSource.PLAYERS, 2.0f, 1.0f);
            Entity beam = RoaringModEntities.BEAM.get().m_20615_(serverLevel);
            if (beam != null) {
                beam.m_7678_(entity.m_20185_(), entity.m_20186_() + 1.2, entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
                // The beam's owner setter is only reachable reflectively; failures are ignored.
                try {
                    Method m = beam.getClass().getMethod("setOwner", Entity.class);
                    m.invoke(beam, entity);
                } catch (Exception e) {
                }
                serverLevel.m_7967_(beam);
                entity.getPersistentData().m_128362_("activeBarrageBeam", beam.m_20148_());
            }
        }
        // Volleys skip the first and last 5 ticks, so none overlaps the beam spawn or the recall.
        // With a 100-tick duration they fire at ticksPassed 10, 15, … 90, which is 17 volleys.
        if (ticksPassed > 5 && ticksRemaining > 5 && ticksPassed % 5 == 0) {
            int shots = 2 + spellLevel + serverLevel.f_46441_.m_188503_(2 + spellLevel);
            double spread = 0.25;
            double speed = 0.65;
            for (int i = 0; i < shots; i++) {
                Vec3 look = entity.m_20156_();
                // The muzzle sits 1.5 blocks ahead along the horizontal parts of the look vector,
                // at a fixed 1.2 blocks up, so the caster's pitch does not move it vertically.
                Vec3 muzzle = new Vec3(entity.m_20185_() + look.f_82479_ * 1.5, entity.m_20186_() + 1.2, entity.m_20189_() + look.f_82481_ * 1.5);
                Entity crystal = RoaringModEntities.DARK_CRYSTAL.get().m_20615_(level);
                if (crystal != null) {
                    Vec3 aim = look.m_82541_();
                    // Gaussian jitter is scaled by the 0.25 spread, with the vertical part scaled
                    // a further 0.8. The sum is renormalised and multiplied by 0.65, so every
                    // crystal leaves at the same speed and only its direction varies.
                    Vec3 jitter = new Vec3(level.f_46441_.m_188583_() * spread, level.f_46441_.m_188583_() * spread * 0.8, level.f_46441_.m_188583_() * spread);
                    Vec3 velDir = aim.m_82549_(jitter).m_82541_();
                    Vec3 velocity = velDir.m_82490_(speed);
                    crystal.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, entity.m_146908_(), 0.0f);
                    crystal.m_20242_(true);
                    crystal.f_19794_ = true;
                    crystal.m_20256_(velocity);
                    // The owner UUID written here is what the recall searches match on. The life
                    // counter starts at 0, and the launch velocity is also kept as vx, vy and vz
                    // next to the spell level.
                    crystal.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
                    crystal.getPersistentData().m_128405_("life", 0);
                    crystal.getPersistentData().m_128405_("spellLevel", spellLevel);
                    crystal.getPersistentData().m_128347_("vx", velocity.f_82479_);
                    crystal.getPersistentData().m_128347_("vy", velocity.f_82480_);
                    crystal.getPersistentData().m_128347_("vz", velocity.f_82481_);
                    serverLevel.m_7967_(crystal);
                    // Each crystal gets three energy particles with their own jitter. Their speed
                    // is 0.8 plus up to 0.3 times a value in [0, 1), so it falls between 0.8 and
                    // just under 1.1.
                    for (int eCount = 0; eCount < 3; eCount++) {
                        Vec3 energyDir = aim.m_82549_(new Vec3(level.f_46441_.m_188583_() * spread, level.f_46441_.m_188583_() * spread * 0.8, level.f_46441_.m_188583_() * spread)).m_82541_();
                        double energySpeed = 0.8 + level.f_46441_.m_188500_() * 0.3;
                        Vec3 eVel = energyDir.m_82490_(energySpeed);
                        serverLevel.m_8767_(RoaringModParticleTypes.ENERGY.get(), muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 1, eVel.f_82479_, eVel.f_82480_, eVel.f_82481_, 0.0);
                    }
                }
            }
        }
        // Recall runs on both of the last two ticks. The sound flag keeps the reverse-charge sound
        // to one play, while pullingBack and pullTimer = 0 are written again on each of those
        // ticks.
        if (ticksRemaining == 1 || ticksRemaining == 2) {
            if (!entity.getPersistentData().m_128471_("barrageReverseSoundPlayed")) {
                level.m_5594_(null, entity.m_20183_(), SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.reverse_charge")), SoundSource.PLAYERS, 2.0f, 1.0f);
                entity.getPersistentData().m_128379_("barrageReverseSoundPlayed", true);
            }
            // The beam is discarded only if the UUID still resolves to an entity of the beam type.
            // The key is removed either way, so a stale UUID is not looked up again.
            if (entity.getPersistentData().m_128441_("activeBarrageBeam")) {
                UUID beamId = entity.getPersistentData().m_128342_("activeBarrageBeam");
                Entity maybeBeam = serverLevel.m_8791_(beamId);
                if (maybeBeam != null && maybeBeam.m_6095_() == RoaringModEntities.BEAM.get()) {
                    maybeBeam.m_146870_();
                }
                entity.getPersistentData().m_128473_("activeBarrageBeam");
            }
            // Only crystals inside the caster's bounding box inflated by 50 blocks are found.
            // Crystals farther away, or owned by another caster, are never flagged to pull back.
            List<Entity> crystals = serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(50.0), e -> e.m_6095_() == RoaringModEntities.DARK_CRYSTAL.get());
            for (Entity crystal : crystals) {
                if (crystal.getPersistentData().m_128441_("ownerUUID") && entity.m_20148_().equals(crystal.getPersistentData().m_128342_("ownerUUID"))) {
                    crystal.getPersistentData().m_128379_("pullingBack", true);
                    crystal.getPersistentData().m_128405_("pullTimer", 0);
                }
            }
        }
        // Clearing the flag on the final tick lets the next cast play the recall sound again.
        if (ticksRemaining <= 1) {
            entity.getPersistentData().m_128473_("barrageReverseSoundPlayed");
        }
    }

    /**
     * A cast stopped before its last two ticks still removes its beam and calls its crystals back.
     */
    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        // Uncancelled casts skip this block because their cleanup already happened at
        // ticksRemaining 2 and 1.
        if (cancelled && level instanceof ServerLevel serverLevel) {
            Entity beam = entity.getPersistentData().m_128441_("activeBarrageBeam") ? serverLevel.m_8791_(entity.getPersistentData().m_128342_("activeBarrageBeam")) : null;
            if (beam != null && beam.m_6095_() == RoaringModEntities.BEAM.get()) beam.m_146870_();
            entity.getPersistentData().m_128473_("activeBarrageBeam");
            // The sound flag is cleared here as well, because a cancelled cast may never reach the
            // ticksRemaining <= 1 step that normally clears it.
            entity.getPersistentData().m_128473_("barrageReverseSoundPlayed");
            for (Entity crystal : serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(50.0), e -> e.m_6095_() == RoaringModEntities.DARK_CRYSTAL.get()
                    && e.getPersistentData().m_128441_("ownerUUID") && entity.m_20148_().equals(e.getPersistentData().m_128342_("ownerUUID")))) {
                crystal.getPersistentData().m_128379_("pullingBack", true);
                crystal.getPersistentData().m_128405_("pullTimer", 0);
            }
        }
        // The superclass completion runs only after the beam and crystal cleanup.
        super.onServerCastComplete(level, spellLevel, entity, playerMagicData, cancelled);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
