/*
 * Runs a timed beam entity aimed along a synced unit direction. On each tick in a ServerLevel it
 * traces up to 40 blocks to set LENGTH, plays a prepare sound on tick 1 and emits charge particles
 * before fireStart. During the firing window it spawns beam particles and passes each living
 * entity that meets the beam test, other than the owner, to SansAbsoluteDamage.apply, and at LIFE
 * it removes itself. fireStart, firing and jawProgress all derive from LIFE and f_19797_, so one
 * LIFE value sets the charge, beam and jaw timings together.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.SansAbsoluteDamage;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class GasterBlasterEntity extends Entity {

    private static final EntityDataAccessor<Float> DX = SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DY = SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DZ = SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Read only in the ServerLevel branch of m_8119_ to look up the owner on each firing tick, and
     * saved under Owner.
     */
    private UUID ownerId;

    public GasterBlasterEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Stores the direction normalized; LIFE keeps its current value, 54 by default, unless the
     * three-argument overload sets it.
     */
    public void configure(LivingEntity owner, Vec3 direction) {
        this.ownerId = owner.m_20148_();
        Vec3 unit = direction.m_82541_();
        f_19804_.m_135381_(DX, (float) unit.f_82479_);
        f_19804_.m_135381_(DY, (float) unit.f_82480_);
        f_19804_.m_135381_(DZ, (float) unit.f_82481_);
    }

    public void configure(LivingEntity owner, Vec3 direction, int life) {
        configure(owner, direction);
        f_19804_.m_135381_(LIFE, life);
    }

    public Vec3 direction() {
        // Normalized again because the components pass through float storage and may not form an
        // exact unit vector; the default data gives (0, 0, 1).
        return new Vec3(f_19804_.m_135370_(DX), f_19804_.m_135370_(DY), f_19804_.m_135370_(DZ)).m_82541_();
    }

    public float beamLength() {
        return f_19804_.m_135370_(LENGTH);
    }

    private int fireStart() {
        // A LIFE of 30 or less starts firing at tick 10; any longer LIFE starts at tick 20.
        return f_19804_.m_135370_(LIFE) <= 30 ? 10 : 20;
    }

    public boolean firing() {
        // Firing runs from fireStart up to LIFE - 4, exclusive: the default LIFE of 54 fires on
        // ticks 20 to 49, and a LIFE of 30 on ticks 10 to 25.
        return f_19797_ >= fireStart() && f_19797_ < f_19804_.m_135370_(LIFE) - 4;
    }

    /**
     * Returns 0 to 1, with partialTick smoothing between ticks: at LIFE 54 it rises over t 14 to
     * 20, stays at 1 until 47, falls to 0 by 50 as firing ends after tick 49, then stays at 0.
     */
    public float jawProgress(float partialTick) {
        float t = f_19797_ + partialTick;
        int start = fireStart();
        if (t < start - 6) return 0f;
        if (t < start) return (t - (start - 6)) / 6f;
        if (t < f_19804_.m_135370_(LIFE) - 7) return 1f;
        return Math.max(0f, 1f - (t - (f_19804_.m_135370_(LIFE) - 7)) / 3f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel server)) return;
        // Matching a single tick count plays the prepare sound once, and the same holds for the
        // beam sound at fireStart.
        if (f_19797_ == 1) server.m_5594_(null, m_20183_(), SpellRegistry.BLASTER_PREPARE_SOUND.get(), SoundSource.PLAYERS, 1.4f, 1f);

        // The beam stops at the first block it meets, up to 40 blocks away.
        Vec3 end = m_20182_().m_82549_(direction().m_82490_(40));
        HitResult hit = m_9236_().m_45547_(new ClipContext(m_20182_(), end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 beamEnd = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : end;
        // LENGTH is recomputed every tick, so a block placed or broken in the path moves the beam
        // end: a block 12.5 blocks ahead gives 12.5, and a clear path gives 40.
        f_19804_.m_135381_(LENGTH, (float) m_20182_().m_82554_(beamEnd));

        if (f_19797_ == fireStart()) server.m_5594_(null, m_20183_(), SpellRegistry.BLASTER_BEAM_SOUND.get(), SoundSource.PLAYERS, 2f, 1f);
        if (f_19797_ < fireStart()) {
            // Charge particles appear 1.05 blocks along the direction on every tick before
            // fireStart.
            Vec3 charge = m_20182_().m_82549_(direction().m_82490_(1.05));
            server.m_8767_(ParticleTypes.f_123809_, charge.f_82479_, charge.f_82480_, charge.f_82481_, 4, 0.65, 0.65, 0.65, 0.08);
        }

        if (firing()) {
            Vec3 muzzle = m_20182_().m_82549_(direction().m_82490_(1.2));
            server.m_8767_(ParticleTypes.f_123810_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 5, 0.32, 0.32, 0.32, 0.04);
            server.m_8767_(ParticleTypes.f_123745_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 3, 0.22, 0.22, 0.22, 0.025);
            for (int i = 0; i < 3; i++) {
                // Three sparks per tick go to random distances along the current beamLength.
                double along = server.f_46441_.m_188500_() * beamLength();
                Vec3 spark = m_20182_().m_82549_(direction().m_82490_(along));
                server.m_8767_(ParticleTypes.f_175830_, spark.f_82479_, spark.f_82480_, spark.f_82481_, 1, 0.25, 0.25, 0.25, 0.02);
            }

            // A null UUID, an owner that can't be found, or one that isn't a LivingEntity gives
            // null; then no damage is dealt, though the particles still play.
            LivingEntity owner = ownerId == null ? null : server.m_8791_(ownerId) instanceof LivingEntity found ? found : null;
            if (owner != null) {
                // The box from the entity to beamEnd, grown by 0.72, only narrows the candidates;
                // the exact test follows.
                AABB box = new AABB(m_20182_(), beamEnd).m_82400_(0.72);
                for (LivingEntity target : server.m_6443_(LivingEntity.class, box, living -> living.m_6084_() && living != owner)) {
                    // Hit only targets whose slightly enlarged box contains the closest point on the beam.
                    Vec3 rel = target.m_20191_().m_82399_().m_82546_(m_20182_());
                    // The target's centre is projected onto the direction and held within [0,
                    // beamLength]: a centre 5 blocks ahead and 0.4 to the side gives along = 5 and
                    // a nearest point 0.4 away, inside a box of half-width 0.3 grown by 0.55.
                    double along = rel.m_82526_(direction());
                    Vec3 nearest = m_20182_().m_82549_(direction().m_82490_(Math.max(0, Math.min(beamLength(), along))));
                    if (target.m_20191_().m_82400_(0.55).m_82390_(nearest)) {
                        // This call repeats on every firing tick for as long as the target stays
                        // on the beam.
                        SansAbsoluteDamage.apply(target, owner, SpellRegistry.GASTER_BLASTER.get());
                    }
                }
            }
        }

        // Removal at LIFE comes after the firing checks, and firing has already stopped at LIFE -
        // 4.
        if (f_19797_ >= f_19804_.m_135370_(LIFE)) m_146870_();
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DX, 0f);
        f_19804_.m_135372_(DY, 0f);
        f_19804_.m_135372_(DZ, 1f);
        f_19804_.m_135372_(LENGTH, 40f);
        f_19804_.m_135372_(LIFE, 54);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Owner and Life are read only when present; otherwise ownerId stays null and LIFE keeps
        // its current value. LENGTH is not stored, since each server tick recomputes it.
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        f_19804_.m_135381_(DX, tag.m_128457_("DX"));
        f_19804_.m_135381_(DY, tag.m_128457_("DY"));
        f_19804_.m_135381_(DZ, tag.m_128457_("DZ"));
        if (tag.m_128441_("Life")) f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128350_("DX", f_19804_.m_135370_(DX));
        tag.m_128350_("DY", f_19804_.m_135370_(DY));
        tag.m_128350_("DZ", f_19804_.m_135370_(DZ));
        tag.m_128405_("Life", f_19804_.m_135370_(LIFE));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
