/*
 * Runs a 180-tick scripted sequence for each caster from the server tick. Caster and target are
 * pinned and turned to face each other; the caster rises from tick 40, a blizzard starts at 70,
 * and from 80 an ice column damages the target every tick. start and cancel replace or end a
 * caster's session. Ending a session sends unlock packets and gives the caster fall protection, a
 * countdown in saved data read by the fall and tick handlers. A kill leaves a frozen statue that
 * only its owner's attacks can reach.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.equipment.WinterEquipmentEvents;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveLock;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveStorm;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side runtime of the Snowgrave spell: locks caster and target in place, lifts the caster,
 * and raises an ice column under the target inside a blizzard.
 */
@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SnowgraveRuntime {
    /**
     * Tick at which the caster starts rising and the chime plays.
     */
    private static final int ASCENT_START = 40;
    /**
     * Tick at which the ice column appears and damage begins.
     */
    private static final int PILLAR_START = 80;
    /**
     * Session length; the lock packets ask for END_TICK + 5 ticks, so they last slightly longer
     * than the session.
     */
    private static final int END_TICK = 180;
    /**
     * Sessions keyed by caster UUID, so a caster runs at most one session at a time.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private SnowgraveRuntime() {
    }

    public static void start(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
        // Ending any previous session first sends its unlock packets and fall protection before
        // the new locks go out.
        cancel(caster.m_20148_());
        // Negative damage is clamped to 0.
        Session session = new Session(level, caster, target, spell, Math.max(0.0F, damage));
        SESSIONS.put(caster.m_20148_(), session);
        // Each player involved is locked for 185 ticks and given the other party's entity id as
        // focus; non-players are sent nothing.
        sendLock(caster, target.m_19879_(), END_TICK + 5);
        sendLock(target, caster.m_19879_(), END_TICK + 5);
    }

    public static void cancel(UUID casterId) {
        Session old = SESSIONS.remove(casterId);
        if (old != null) old.unlock();
    }

    /**
     * Spawns a frozen statue of the victim at the given position with the victim's facing; both
     * Snowgrave kills and lethal ice shocks use it.
     */
    public static void createFrozenVictim(ServerLevel level, LivingEntity caster, LivingEntity victim, Vec3 victimPos) {
        FrozenHumanoid e = new FrozenHumanoid(level, victim);
        e.m_7678_(victimPos.f_82479_, victimPos.f_82480_, victimPos.f_82481_, victim.m_146908_(), victim.m_146909_());
        e.setSummoner(caster);
        // Keep the statue indefinitely; only its owner can still break it.
        e.setDeathTimer(Integer.MAX_VALUE);
        e.setShatterDamage(0.0F);
        // The owner UUID is kept in the statue's saved data so protectFrozenVictim can check
        // attackers against it.
        e.getPersistentData().m_128362_("BielGGSnowgraveOwner", caster.m_20148_());
        level.m_7967_(e);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // An explicit iterator lets an ended session be unlocked and removed in the same pass over
        // the map.
        var it = SESSIONS.values().iterator();
        while (it.hasNext()) {
            Session s = it.next();
            if (!s.tick()) {
                s.unlock();
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void protectFrozenVictim(LivingAttackEvent event) {
        // Only statues carrying the owner tag are protected; all others are left to normal damage
        // handling.
        if (!(event.getEntity() instanceof FrozenHumanoid frozen) || !frozen.getPersistentData().m_128403_("BielGGSnowgraveOwner")) {
            return;
        }
        UUID owner = frozen.getPersistentData().m_128342_("BielGGSnowgraveOwner");
        // The attack is cancelled when it has no source entity or comes from anyone but the owner.
        Entity attacker = event.getSource().m_7639_();
        if (attacker == null || !owner.equals(attacker.m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void preventCasterFallDamage(LivingFallEvent event) {
        // Cancels the first fall while protection remains and uses it up, so later falls hurt
        // normally.
        if (event.getEntity().getPersistentData().m_128451_("BielGGSnowgraveFallProtection") > 0) {
            event.setCanceled(true);
            event.getEntity().getPersistentData().m_128473_("BielGGSnowgraveFallProtection");
        }
    }

    @SubscribeEvent
    public static void tickFallProtection(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Counts down once per living tick from the 100 set on release; an absent key reads as 0
        // and exits at once.
        int ticks = entity.getPersistentData().m_128451_("BielGGSnowgraveFallProtection");
        if (ticks <= 0) return;
        // Clear the protection once grounded, but not during the first few ticks after release.
        if (entity.m_20096_() && ticks < 95) {
            entity.getPersistentData().m_128473_("BielGGSnowgraveFallProtection");
        } else {
            entity.getPersistentData().m_128405_("BielGGSnowgraveFallProtection", ticks - 1);
        }
    }

    /**
     * Only players receive the lock packet; focus −1 with 0 ticks is the release sent by unlock.
     */
    private static void sendLock(LivingEntity entity, int focusId, int ticks) {
        if (entity instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSnowgraveLock(ticks, focusId));
        }
    }

    //
    // Internal session
    //

    private static final class Session {
        private final ServerLevel level;
        private final LivingEntity caster;
        private final LivingEntity target;
        private final AbstractSpell spell;
        private final float damage;
        /**
         * The caster's spot at start; each tick's lift is added on top of it.
         */
        private final Vec3 casterStart;
        /**
         * Where the target is held, where the column is centred and where any statue is placed.
         */
        private final Vec3 targetAnchor;
        /**
         * Ticks since start; it is advanced at the end of tick, so each stage fires on an exact
         * age.
         */
        private int age;

        private Session(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
            this.level = level;
            this.caster = caster;
            this.target = target;
            this.spell = spell;
            this.damage = damage;
            this.casterStart = caster.m_20182_();
            this.targetAnchor = target.m_20182_();
        }

        private boolean tick() {
            // The session ends at tick 180, when the caster is removed, or when either party
            // leaves the level; a dead target does not end it.
            if (age >= END_TICK || caster.m_213877_() || caster.m_9236_() != level || target.m_9236_() != level) return false;

            // The caster rises linearly by 3 blocks over ticks 40–80 and then stays up; e.g. age
            // 60 gives 3 × 0.5 = 1.5 blocks.
            double lift = age < ASCENT_START ? 0.0 : 3.0 * Mth.m_14008_((age - ASCENT_START) / 40.0, 0.0, 1.0);
            pin(caster, casterStart.m_82520_(0.0, lift, 0.0));
            pin(target, targetAnchor);
            // Both turn to face each other's eyes on every tick.
            caster.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            target.m_7618_(EntityAnchorArgument.Anchor.EYES, caster.m_146892_());

            if (age == ASCENT_START) play(SpellRegistry.SNOWGRAVE_CHIME.get(), 2.5F);
            if (age == 70) {
                Vec3 center = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5);
                // Players within 40 blocks of the midpoint get the storm effect for 110 ticks,
                // which runs until tick 180.
                NetworkHandler.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(center.f_82479_, center.f_82480_, center.f_82481_, 40.0d, level.m_46472_())), new PacketSnowgraveStorm(110));
            }
            if (age >= 70) spawnSnowstorm();
            if (age == PILLAR_START) play(SpellRegistry.SNOWGRAVE_CAST.get(), 3.5F);
            // From tick 80 to 179 the column is drawn and, while the target lives, a hit lands
            // every tick, 100 hits at most.
            if (age >= PILLAR_START) {
                spawnPillar(age - PILLAR_START);
                if (target.m_6084_()) {
                    // Clearing invulnerability time lets each per-tick hit land.
                    target.f_19802_ = 0;
                    boolean aliveBefore = target.m_6084_();
                    WinterEquipmentEvents.markIceKillCandidate(target, caster, "snowgrave");
                    DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
                    if (aliveBefore && !target.m_6084_()) {
                        // Leave a frozen statue where the target was held.
                        createFrozenVictim();
                    }
                }
            }
            age++;
            return true;
        }

        private void createFrozenVictim() {
            SnowgraveRuntime.createFrozenVictim(level, caster, target, targetAnchor);
        }

        /**
         * Holds by teleporting every tick. Clearing fall distance stops held or lifted entities
         * from building up fall damage, and the hurt flag pushes the zeroed motion to clients.
         */
        private void pin(LivingEntity entity, Vec3 pos) {
            entity.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            entity.m_20256_(Vec3.f_82478_);
            entity.f_19789_ = 0;
            entity.f_19864_ = true;
        }

        private void play(SoundEvent sound, float volume) {
            // Sounds play at the midpoint between caster and target.
            Vec3 p = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(.5);
            level.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, sound, SoundSource.PLAYERS, volume, 1.0F);
        }

        private void spawnPillar(int phaseTime) {
            // The column grows over 90 ticks: phase 0 gives progress 0.1 and height 4.9, while
            // phase 90 and later give 1.0 and 13 blocks. The radius wobbles between 2.52 and 2.88.
            double progress = Mth.m_14008_((phaseTime + 10.0) / 100.0, 0.1, 1.0);
            double height = 4.0 + progress * 9.0;
            double radius = 2.7 + Math.sin(phaseTime * 0.35) * 0.18;
            int rings = 7;
            int points = 10;
            for (int ring = 0; ring < rings; ring++) {
                // Seven rings are spaced evenly from 0.25 above the anchor to the top. Each has
                // ten points that turn 0.16 rad per tick, offset 0.47 rad from the ring below, at
                // 82–102% of the radius.
                double y = targetAnchor.f_82480_ + 0.25 + height * ring / (rings - 1.0);
                double phase = phaseTime * 0.16 + ring * 0.47;
                for (int i = 0; i < points; i++) {
                    double angle = phase + 6.2831855F * i / points;
                    double r = radius * (0.82 + level.f_46441_.m_188500_() * 0.20);
                    level.m_8767_(ExampleMod.SNOWGRAVE_ICE.get(), targetAnchor.f_82479_ + Math.cos(angle) * r, y, targetAnchor.f_82481_ + Math.sin(angle) * r, 0, 0, 0.02, 0, 0);
                }
            }
            // Scattered crystals inside the column.
            for (int i = 0; i < 14; i++) {
                double a = level.f_46441_.m_188500_() * 6.2831855F;
                // Taking the square root of a uniform value spreads the crystals evenly over the
                // disc's area instead of bunching them at the centre.
                double r = Math.sqrt(level.f_46441_.m_188500_()) * radius;
                level.m_8767_(ExampleMod.SNOWGRAVE_ICE.get(), targetAnchor.f_82479_ + Math.cos(a) * r, targetAnchor.f_82480_ + level.f_46441_.m_188500_() * height, targetAnchor.f_82481_ + Math.sin(a) * r, 0, 0, 0.03, 0, 0);
            }
        }

        private void spawnSnowstorm() {
            // Every tick from 70 on, 180 snowflakes and 150 blizzard particles scatter about 11
            // blocks sideways and 6 vertically around points above the midpoint.
            Vec3 center = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(.5);
            level.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_ + 4.0, center.f_82481_, 180, 11.0, 6.0, 11.0, 0.18);
            level.m_8767_(ExampleMod.SNOWGRAVE_BLIZZARD.get(), center.f_82479_, center.f_82480_ + 3.0, center.f_82481_, 150, 11.0, 6.0, 11.0, 0.10);
        }

        /**
         * Runs once per session, on timeout or cancel: it sends release packets to both players
         * and stops both entities' motion.
         */
        private void unlock() {
            sendLock(caster, -1, 0);
            sendLock(target, -1, 0);
            caster.m_20256_(Vec3.f_82478_);
            // The caster is released mid-air, so shield them from the fall.
            caster.getPersistentData().m_128405_("BielGGSnowgraveFallProtection", 100);
            target.m_20256_(Vec3.f_82478_);
        }
    }
}
