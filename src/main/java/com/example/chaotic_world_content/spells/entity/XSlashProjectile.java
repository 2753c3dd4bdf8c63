/*
 * Moves a slash projectile in a straight line, damaging each living non-owner it sweeps through at
 * most once with the X_SLASH spell's damage source, and discarding it on a block hit or after 45
 * ticks. REVERSE is synced to clients and saved along with damage, while the set of hit UUIDs
 * lives only in memory.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class XSlashProjectile extends Projectile {
    private static final EntityDataAccessor<Boolean> REVERSE = SynchedEntityData.m_135353_(XSlashProjectile.class, EntityDataSerializers.f_135035_);
    /**
     * UUIDs already damaged by this slash; the entity filter skips them, so each target is hit at
     * most once while the slash exists.
     */
    private final Set<UUID> hitEntities = new HashSet<>();
    private float damage = 3.0F;

    public XSlashProjectile(EntityType<? extends XSlashProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(float damage, boolean reverse) {
        this.damage = damage;
        this.f_19804_.m_135381_(REVERSE, reverse);
    }

    public boolean isReverse() {
        return this.f_19804_.m_135370_(REVERSE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(this.m_20184_());
        if (!this.m_9236_().f_46443_) {
            HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 impact = blockHit.m_82450_();
                ((ServerLevel) this.m_9236_()).m_8767_(ExampleMod.X_SLASH_BLOCK_IMPACT.get(), impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                this.m_146870_();
                return;
            }
            Entity owner = this.m_19749_();
            // The bounding box is stretched along this tick's velocity and padded by 0.65, so
            // targets anywhere along the path are found.
            AABB swept = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(0.65D);
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, swept, living -> living.m_6084_() && living != owner && !this.hitEntities.contains(living.m_20148_()))) {
                if (owner instanceof LivingEntity living) {
                    DamageSources.applyDamage(target, this.damage, SpellRegistry.X_SLASH.get().getDamageSource(living));
                    // A UUID is recorded only after damage is dealt, and only when the owner is
                    // living, so with a non-living owner no target is marked.
                    this.hitEntities.add(target.m_20148_());
                    ((ServerLevel) this.m_9236_()).m_8767_(ExampleMod.X_SLASH_ENTITY_IMPACT.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
            // The trail sits 0.3 blocks behind the start point; with zero velocity, normalize
            // gives the zero vector and the trail spawns at the start.
            Vec3 tail = start.m_82546_(this.m_20184_().m_82541_().m_82490_(0.3D));
            ((ServerLevel) this.m_9236_()).m_8767_(ExampleMod.X_SLASH_TRAIL.get(), tail.f_82479_, tail.f_82480_, tail.f_82481_, 3, 0.28D, 0.28D, 0.28D, 0.015D);
        }
        this.m_146884_(end);
        // The slash is discarded once tickCount passes 45, that is on tick 46.
        if (this.f_19797_ > 45) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(REVERSE, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without Damage reads 0, and the hit set starts empty, so a reloaded slash can hit
        // earlier targets again.
        this.damage = tag.m_128457_("Damage");
        this.f_19804_.m_135381_(REVERSE, tag.m_128471_("Reverse"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128379_("Reverse", this.isReverse());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
