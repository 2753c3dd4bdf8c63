/*
 * Drives a bone projectile that flies at a fixed velocity and hands each living non-owner it
 * sweeps through to SansAbsoluteDamage. Colour, lifetime, orientation and axis live in synced
 * entity data, so clients read the same values; configure writes them and the save methods mirror
 * them to NBT. A blue bone only harms targets that SansSpellRuntime reports as moving.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.SansAbsoluteDamage;
import com.example.chaotic_world_content.spells.SansSpellRuntime;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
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

public class SansBoneEntity extends Projectile {
    /**
     * Synced keys, with defaults set in m_8097_: not blue, 60 ticks of life, not vertical, axis 0.
     */
    private static final EntityDataAccessor<Boolean> BLUE = SynchedEntityData.m_135353_(SansBoneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(SansBoneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> VERTICAL = SynchedEntityData.m_135353_(SansBoneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> AXIS = SynchedEntityData.m_135353_(SansBoneEntity.class, EntityDataSerializers.f_135028_);

    public SansBoneEntity(EntityType<? extends SansBoneEntity> type, Level level) { super(type, level); this.f_19794_ = true; }
    public void configure(boolean blue, int life) { this.f_19804_.m_135381_(BLUE, blue); this.f_19804_.m_135381_(LIFE, life); }
    public void configure(boolean blue, int life, boolean vertical) { configure(blue, life); this.f_19804_.m_135381_(VERTICAL, vertical); }
    /**
     * Axis 1 also marks the bone vertical, and any other axis sets vertical false, so the two stay
     * consistent.
     */
    public void configure(boolean blue, int life, int axis) { configure(blue, life, axis == 1); this.f_19804_.m_135381_(AXIS, axis); }
    public boolean isBlue() { return this.f_19804_.m_135370_(BLUE); }
    public boolean isVertical() { return this.f_19804_.m_135370_(VERTICAL); }
    public int fixedAxis() { return this.f_19804_.m_135370_(AXIS); }
    public int lifeTicks() { return this.f_19804_.m_135370_(LIFE); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(this.m_20184_());
        // Collision and damage run only on the server, while both sides still move the bone.
        if (!this.m_9236_().f_46443_) {
            var hit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                // The bang plays only above 0.2 blocks per tick, since the squared speed must
                // exceed 0.04.
                if (this.m_20184_().m_82556_() > 0.04D) this.m_9236_().m_5594_(null, this.m_20183_(), SpellRegistry.SANS_BANG_SOUND.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                this.m_146870_();
                return;
            }
            Entity owner = this.m_19749_();
            // The bounding box is stretched along this tick's velocity and padded by 0.28, so
            // targets between the old and new position are found.
            AABB area = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(0.28D);
            for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e != owner)) {
                // No hit record is kept, so a target that stays in the box is passed to apply
                // again on every tick; an owner that is not a living entity deals nothing.
                if (owner instanceof LivingEntity living && (!this.isBlue() || SansSpellRuntime.isMoving(entity))) {
                    SansAbsoluteDamage.apply(entity, living, this.isBlue() ? SpellRegistry.BLUE_BONE_BARRAGE.get() : SpellRegistry.BONE_VOLLEY.get());
                }
            }
        }
        this.m_146884_(end);
        // tickCount has already been raised by super.tick, so a life of 60 discards the bone on
        // its 60th tick.
        if (this.f_19797_ >= this.f_19804_.m_135370_(LIFE)) this.m_146870_();
    }

    @Override protected void m_8097_() { this.f_19804_.m_135372_(BLUE, false); this.f_19804_.m_135372_(LIFE, 60); this.f_19804_.m_135372_(VERTICAL, false); this.f_19804_.m_135372_(AXIS, 0); }
    /**
     * Missing keys read as false or 0, and a Life of 0 is already met by the lifetime check in
     * tick.
     */
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.f_19804_.m_135381_(BLUE, tag.m_128471_("Blue")); this.f_19804_.m_135381_(LIFE, tag.m_128451_("Life")); this.f_19804_.m_135381_(VERTICAL, tag.m_128471_("Vertical")); this.f_19804_.m_135381_(AXIS, tag.m_128451_("Axis")); }
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("Blue", this.isBlue()); tag.m_128405_("Life", this.f_19804_.m_135370_(LIFE)); tag.m_128379_("Vertical", this.isVertical()); tag.m_128405_("Axis", this.fixedAxis()); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
