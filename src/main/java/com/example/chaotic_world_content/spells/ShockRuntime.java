/*
 * Drives two timed shock spells from the server tick. start records a Cast of three orbs around a
 * target, which swirl for fifteen ticks and then strike. An ice strike either leaves a statue if
 * it kills, or holds the target in place with a Freeze. A fire strike hits everything nearby and
 * gives each entity a Burn. The three maps are keyed by the affected entity's UUID, so a new
 * effect on the same entity replaces the old one, and each entry is dropped once its tick returns
 * false.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.equipment.WinterEquipmentEvents;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketShockState;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShockRuntime {
    /**
     * Active casts by target UUID; a second cast on the same target overwrites the first.
     */
    private static final Map<UUID, Cast> CASTS = new HashMap<>();
    /**
     * Freezes by frozen entity's UUID; struggle looks players up here, and restoreSavedFreeze
     * treats a missing entry as a freeze that no longer exists.
     */
    private static final Map<UUID, Freeze> FROZEN = new HashMap<>();
    /**
     * Burns by burning entity's UUID; a new fire impact on the same entity restarts its burn from
     * full.
     */
    private static final Map<UUID, Burn> BURNS = new HashMap<>();
    /** Marks a mob whose AI a freeze turned off, so a copy saved while frozen gets it back. */
    private static final String FROZEN_NO_AI = "BielGGShockFrozenNoAi";

    private ShockRuntime() {}

    /**
     * Picks three random orb offsets from the target's feet: within 85% of its width sideways, and
     * from 0.2 blocks up to 0.2 plus 75% of its height. It then stores the cast and plays the fire
     * or ice sound, louder for fire (4.5 against 1.8).
     */
    public static void start(ServerLevel l, LivingEntity c, LivingEntity t, AbstractSpell s, float d, boolean fire) {
        Vec3[] o = new Vec3[3];
        for (int i = 0; i < o.length; i++)
            o[i] = new Vec3((l.f_46441_.m_188500_() - .5) * t.m_20205_() * .85, .20 + l.f_46441_.m_188500_() * t.m_20206_() * .75, (l.f_46441_.m_188500_() - .5) * t.m_20205_() * .85);
        CASTS.put(t.m_20148_(), new Cast(l, c, t, s, d, fire, o));
        l.m_5594_(null, t.m_20183_(), fire ? SpellRegistry.FIRE_SHOCK_SOUND.get() : SpellRegistry.ICE_SHOCK_SOUND.get(), SoundSource.PLAYERS, fire ? 4.5F : 1.8F, 1F);
    }

    /**
     * Counts one struggle for a frozen player, and 18 struggles end the freeze early; a player who
     * is not frozen is ignored.
     */
    public static void struggle(ServerPlayer p) {
        Freeze f = FROZEN.get(p.m_20148_());
        if (f != null) f.struggles++;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Effects advance only in the END phase, so each one runs once per tick. Casts go first,
        // so a freeze or burn created by an impact gets its first tick in the same server tick.
        if (e.phase != TickEvent.Phase.END) return;
        CASTS.values().removeIf(c -> !c.tick());
        FROZEN.values().removeIf(f -> !f.tick());
        BURNS.values().removeIf(b -> !b.tick());
    }

    /**
     * Runs for every living entity each tick, but only mobs carrying the flag with no live freeze
     * entry are changed.
     */
    @SubscribeEvent
    public static void restoreSavedFreeze(LivingEvent.LivingTickEvent e) {
        // A mob saved while frozen comes back without the freeze that would turn its AI on again.
        if (e.getEntity() instanceof Mob m && m.getPersistentData().m_128471_(FROZEN_NO_AI) && !FROZEN.containsKey(m.m_20148_())) {
            // Turning AI back on and dropping the flag makes this happen once per reloaded mob.
            m.m_21557_(false);
            m.getPersistentData().m_128473_(FROZEN_NO_AI);
        }
    }

    /**
     * Sends a single particle at the exact point; with a count of zero and zero speed it neither
     * spreads nor drifts.
     */
    private static void particle(ServerLevel l, SimpleParticleType t, Vec3 p) {
        l.m_8767_(t, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0, 0, 0);
    }


    /**
     * One pending shock on a target; age counts server ticks from start and drives both the
     * visuals and the impact at age 15.
     */
    private static final class Cast {
        final ServerLevel level;
        final LivingEntity caster;
        final LivingEntity target;
        final AbstractSpell spell;
        final float damage;
        final boolean fire;
        final Vec3[] offsets;
        int age;
        Cast(ServerLevel l, LivingEntity c, LivingEntity t, AbstractSpell s, float d, boolean f, Vec3[] o) {
            level=l; caster=c; target=t; spell=s; damage=d; fire=f; offsets=o;
        }
        boolean tick() {
            // Returns false, so the cast is dropped, when the target dies or changes level, or
            // after age 27, which gives 28 ticks of effects in all.
            if (!target.m_6084_() || target.m_9236_() != level || age > 27) return false;
            var type = fire ? ExampleMod.SHOCK_FIRE.get() : ExampleMod.SHOCK_ICE.get();
            // Orbs appear one at a time: one for ages 0–3, two for 4–7, and all three from 8 on.
            int visible = age < 4 ? 1 : age < 8 ? 2 : 3;
            for (int i = 0; i < visible; i++) {
                Vec3 p = target.m_20182_().m_82549_(offsets[i]);
                // Tight orbit around the target just before impact.
                if (age >= 9 && age < 15) {
                    // Orbs sit 120° apart and turn 1.8 radians per tick, 0.75 blocks out at 55% of
                    // the target's height; e.g. orb 1 at age 10 is at 1.8 + 2.09 ≈ 3.89 rad.
                    double a = (age - 9) * 1.8 + i * Math.PI * 2.0 / 3.0;
                    p = target.m_20182_().m_82520_(Math.cos(a) * .75, target.m_20206_() * .55, Math.sin(a) * .75);
                }
                particle(level, type, p);
                // From impact on, each orb also leaves four trail particles a quarter turn apart,
                // spinning 0.55 rad per tick with a small vertical wobble.
                if (age >= 15) for (int j = 0; j < 4; j++) {
                    double a = j * Math.PI / 2 + age * .55 + i;
                    particle(level, type, p.m_82520_(Math.cos(a) * .48, Math.sin(a * 1.7) * .22, Math.sin(a) * .48));
                }
            }
            // The impact happens once, after that tick's particles, and the cast keeps drawing
            // trails until age 27.
            if (age == 15) impact();
            age++;
            return true;
        }
        void impact() {
            if (fire) {
                particle(level, ExampleMod.FIRE_SHOCK_IMPACT.get(), target.m_146892_());
                // Hits every living entity within 6 blocks of the target's box except the caster,
                // including the target itself, and starts a fresh 600-tick burn on each one.
                for (LivingEntity e : level.m_6443_(LivingEntity.class, target.m_20191_().m_82400_(6), x -> x != caster && x.m_6084_())) {
                    DamageSources.applyDamage(e, damage, spell.getDamageSource(caster));
                    BURNS.put(e.m_20148_(), new Burn(level, caster, e, spell));
                }
            } else {
                // A lethal ice shock leaves a frozen statue instead of freezing the target in place.
                boolean aliveBefore = target.m_6084_();
                // The position is taken before the damage, so the statue stands where the target
                // was struck.
                Vec3 deathPos = target.m_20182_();
                WinterEquipmentEvents.markIceKillCandidate(target, caster, "ice_shock");
                DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
                if (aliveBefore && !target.m_6084_()) {
                    SnowgraveRuntime.createFrozenVictim(level, caster, target, deathPos);
                    return;
                }
                // The earlier freeze is finished first so its AI flag is restored. The new Freeze
                // then records the mob's real prior AI state rather than the one the old freeze
                // set.
                Freeze old = FROZEN.remove(target.m_20148_());
                if (old != null) old.finish();
                FROZEN.put(target.m_20148_(), new Freeze(level, target, target.m_20182_()));
            }
        }

    }

    /**
     * Holds an entity at its anchor for up to 140 ticks; hadNoAi remembers a mob that was already
     * AI-less, so finish leaves that mob AI-less.
     */
    private static final class Freeze {
        final ServerLevel level;
        final LivingEntity target;
        final Vec3 anchor;
        final boolean hadNoAi;
        int ticks = 140;
        int struggles;
        Freeze(ServerLevel l, LivingEntity t, Vec3 a) {
            level=l; target=t; anchor=a; hadNoAi=t instanceof Mob m && m.m_21525_();
            if (t instanceof Mob m) { m.m_21557_(true); if (!hadNoAi) m.getPersistentData().m_128379_(FROZEN_NO_AI, true); }
            // The frozen player's client is sent the freeze length in ticks, and finish later
            // sends 0.
            if (t instanceof ServerPlayer sp) NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PacketShockState(140));
        }
        boolean tick() {
            // Because of the post-decrement there are 140 pinned ticks, and the 141st call
            // finishes. Dying, leaving the level or 18 struggles end the freeze sooner. finish
            // runs on every exit, so AI and client state are restored.
            if (!target.m_6084_() || target.m_9236_() != level || ticks-- <= 0 || struggles >= 18) { finish(); return false; }
            target.m_6021_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
            target.m_20256_(Vec3.f_82478_);
            // Any spell a frozen player is casting is cancelled on every held tick.
            if (target instanceof ServerPlayer sp && MagicData.getPlayerMagicData(sp).isCasting()) CancelCastPacket.cancelCast(sp, true);
            return true;
        }
        void finish() {
            if (target instanceof Mob m && !hadNoAi) { m.m_21557_(false); m.getPersistentData().m_128473_(FROZEN_NO_AI); }
            if (target instanceof ServerPlayer sp) NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PacketShockState(0));
        }
    }

    /**
     * Damage over time on one entity: remaining starts at 600 ticks, and movementScore (0–76)
     * rises with movement and widens the gap between 3-damage hits.
     */
    private static final class Burn {
        final ServerLevel level; final LivingEntity caster, target; final AbstractSpell spell; Vec3 last; int remaining = 600; int movementScore; int damageTimer;
        Burn(ServerLevel l, LivingEntity c, LivingEntity t, AbstractSpell s) { level=l; caster=c; target=t; spell=s; last=t.m_20182_(); }
        boolean tick() {
            if (!target.m_6084_() || target.m_9236_() != level || remaining-- <= 0) return false;
            // move is the number of blocks travelled since the last tick. Above 0.04 it adds
            // ceil(move*20); e.g. 0.25 blocks adds 5 to the score and takes 5 extra ticks off
            // remaining. Otherwise the score decays by 1 per tick.
            double move = target.m_20182_().m_82554_(last); last = target.m_20182_();
            // Moving burns the fire out faster but spaces out the damage ticks; standing still closes them up again.
            if (move > .04) { int boost = (int)Math.ceil(move * 20.0); movementScore = Math.min(76, movementScore + boost); remaining -= boost; }
            else movementScore = Math.max(0, movementScore - 1);
            // damageTimer starts at 0, so the first tick hits. At score 0 the gap is reset to 4,
            // so hits land every 5 ticks; at the cap of 76 it is 42, or every 43 ticks.
            if (damageTimer-- <= 0) {
                target.f_19802_ = 0; // Reset invulnerability so every burn tick lands.
                DamageSources.applyDamage(target, 3F, spell.getDamageSource(caster));
                damageTimer = 4 + movementScore / 2;
            }
            spawnFlames();
            return remaining > 0;
        }
        void spawnFlames() {
            // Flames thin out as the burn runs down, from 12 per tick at full to 2 near the end;
            // max keeps progress at 0 when a movement boost pushes remaining below zero.
            float progress = Math.max(0, remaining / 600F);
            int count = 2 + (int)(progress * 10.0F);
            level.m_8767_(ExampleMod.SHOCK_FIRE.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * .52, target.m_20189_(), count, target.m_20205_() * .48, target.m_20206_() * .52, target.m_20205_() * .48, .025);
        }
    }
}
