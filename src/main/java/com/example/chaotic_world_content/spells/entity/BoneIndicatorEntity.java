/*
 * Holds two synced integers, AXIS and LIFE, and removes itself once its f_19797_ count reaches
 * LIFE, checked only while m_9236_().f_46443_ is false. configure writes both values, axis()
 * exposes AXIS, and both are saved and restored under the keys Axis and Life. An entity that is
 * never configured falls back to 1 and 20 from m_8097_.
 */
package com.example.chaotic_world_content.spells.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class BoneIndicatorEntity extends Entity {
    private static final EntityDataAccessor<Integer> AXIS = SynchedEntityData.m_135353_(BoneIndicatorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(BoneIndicatorEntity.class, EntityDataSerializers.f_135028_);

    public BoneIndicatorEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(int axis, int life) {
        f_19804_.m_135381_(AXIS, axis);
        f_19804_.m_135381_(LIFE, life);
    }

    public int axis() {
        return f_19804_.m_135370_(AXIS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With the default LIFE of 20, m_146870_ is called on the first tick on which f_19797_ is
        // 20 or more.
        if (!m_9236_().f_46443_ && f_19797_ >= f_19804_.m_135370_(LIFE)) m_146870_();
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(AXIS, 1);
        f_19804_.m_135372_(LIFE, 20);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Loading overwrites both synced values from the tag, so a saved entity keeps its axis and
        // its LIFE limit.
        f_19804_.m_135381_(AXIS, tag.m_128451_("Axis"));
        f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Axis", axis());
        tag.m_128405_("Life", f_19804_.m_135370_(LIFE));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
