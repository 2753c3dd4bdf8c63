/*
 * Flies a straight spell bolt that damages and stuns what it hits and the living entities around
 * it, and on a block hit also fells connected tree blocks or breaks a cluster of matching blocks.
 * Each tick first runs a hit test along the velocity and dispatches to the entity or block
 * handler, and only then moves. configure must run before a hit for damage to apply, because spell
 * starts null.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.equipment.WoodenThornDrops;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class RudeBusterProjectile extends Projectile {
    private float damage = 15.0F;
    private AbstractSpell spell;

    public RudeBusterProjectile(EntityType<? extends RudeBusterProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(float damage, AbstractSpell spell) {
        this.damage = damage;
        this.spell = spell;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is read here and never changed, so the bolt flies straight at constant speed.
        Vec3 movement = m_20184_();
        HitResult hit = ProjectileUtil.m_278158_(this, entity -> this.m_5603_(entity));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }

        // impact discards the bolt only on a server, so this return keeps a struck bolt from
        // moving further.
        if (this.m_213877_()) {
            return;
        }

        this.m_146884_(this.m_20182_().m_82549_(movement));
        // Yaw is atan2(x, z) and pitch is minus atan2(y, horizontal length): velocity (1, 0, 1)
        // gives yaw 45, and (0, 1, 1) gives pitch -45.
        this.m_146922_((float) Math.toDegrees(Math.atan2(movement.f_82479_, movement.f_82481_)));
        this.m_146926_((float) (-Math.toDegrees(Math.atan2(movement.f_82480_, movement.m_165924_()))));

        if (this.m_9236_() instanceof ServerLevel server) {
            Vec3 tail = this.m_20182_().m_82546_(movement.m_82541_().m_82490_(0.6D));
            server.m_8767_(ExampleMod.RUDE_BUSTER_TRAIL.get(), tail.f_82479_, tail.f_82480_, tail.f_82481_, 3, 0.16D, 0.16D, 0.16D, 0.01D);
        }

        // The bolt is discarded once tickCount passes 100.
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // All three steps need a server level, a living owner and a living target; the target is
        // damaged once directly and then excluded from the splash.
        if (this.m_9236_() instanceof ServerLevel && this.m_19749_() instanceof LivingEntity owner && result.m_82443_() instanceof LivingEntity target) {
            damageAndStun(owner, target);
            damageNearby(owner, target.m_20182_(), target);
            impact();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_() instanceof ServerLevel server) {
            destroyAxeTarget(server, result.m_82425_());
            if (this.m_19749_() instanceof LivingEntity owner) {
                damageNearby(owner, result.m_82450_(), null);
            }
        }
        impact();
    }

    private void damageNearby(LivingEntity owner, Vec3 center, LivingEntity alreadyDamaged) {
        // The box reaches 2.75 blocks out from the center on each axis, 5.5 blocks across; the
        // owner, the direct target and dead entities are left out.
        AABB area = new AABB(center, center).m_82400_(2.75D);
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, area, entity -> entity != owner && entity != alreadyDamaged && entity.m_6084_())) {
            damageAndStun(owner, target);
        }
    }

    private void damageAndStun(LivingEntity owner, LivingEntity target) {
        // Without a configured spell no damage is dealt, yet the stun below still applies.
        if (spell != null) {
            DamageSources.applyDamage(target, damage, spell.getDamageSource(owner));
        }
        // The stun effect is looked up by id on each call and skipped when it is not registered;
        // it lasts 60 ticks at amplifier 0.
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cataclysm", "stunned"));
        if (effect != null) {
            target.m_7292_(new MobEffectInstance(effect, 60, 0, false, true, true));
        }
    }

    private void impact() {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_5594_(null, this.m_20183_(), SpellRegistry.RUDE_IMPACT.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
            server.m_8767_(ExampleMod.RUDE_BUSTER_IMPACT.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            this.m_146870_();
        }
    }

    private void destroyAxeTarget(ServerLevel level, BlockPos origin) {
        BlockState first = level.m_8055_(origin);
        // Tree mode starts from a block with tag f_13106_; otherwise the origin must carry
        // f_144280_, or nothing is broken.
        boolean tree = first.m_204336_(BlockTags.f_13106_);
        if (!tree && !first.m_204336_(BlockTags.f_144280_)) {
            return;
        }
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(origin);
        // The cap counts every position examined, matching or not, so the number of blocks broken
        // can be lower than the limit.
        int limit = tree ? 512 : 48;

        while (!queue.isEmpty() && seen.size() < limit) {
            BlockPos pos = queue.removeFirst();
            if (!seen.add(pos)) {
                continue;
            }
            BlockState state = level.m_8055_(pos);
            // Tree mode spreads through f_13106_ and f_13035_ blocks; otherwise only blocks of the
            // same block as the origin continue the search.
            boolean similar = tree
                    ? state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)
                    : state.m_60734_() == first.m_60734_();
            if (!similar) {
                continue;
            }
            if (state.m_60713_(Blocks.f_50050_)) {
                // Blocks matching f_50050_ are passed to WoodenThornDrops.tryDrop before being
                // destroyed with drops, credited to the owner.
                WoodenThornDrops.tryDrop(level, pos, level.f_46441_);
            }
            level.m_46953_(pos, true, this.m_19749_());
            // The 3x3x3 cube holds all 26 neighbours plus pos itself, which is already seen; each
            // position is made immutable because the iterator reuses one mutable position.
            for (BlockPos neighbor : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                if (!seen.contains(neighbor)) {
                    queue.add(neighbor.m_7949_());
                }
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Damage is restored beside the parent's owner. A missing key loads as 0.
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only damage is saved; spell is not, so a reloaded bolt deals no damage until it is
        // configured again.
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
