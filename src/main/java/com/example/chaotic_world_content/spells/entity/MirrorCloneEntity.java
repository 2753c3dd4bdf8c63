/*
 * A mob that records which living entity it was made from and can take over that entity's gear,
 * health and name through copyFrom. Only the owner's UUID is kept, not a reference to the entity.
 * The UUID survives saving and loading under the "Owner" tag key.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A copy of its owner made by Mirroring. The owner's UUID is saved with the clone.
 */
public class MirrorCloneEntity extends PathfinderMob {
    /**
     * Stays null for clones created through the type-and-level constructor until a saved tag
     * supplies it.
     */
    private UUID ownerUUID;

    public MirrorCloneEntity(EntityType<? extends MirrorCloneEntity> type, Level level) {
        super(type, level);
    }

    public MirrorCloneEntity(Level level, LivingEntity owner) {
        this(EntityRegistry.MIRROR_CLONE.get(), level);
        this.ownerUUID = owner.m_20148_();
    }

    /**
     * Read by ExampleMod's attribute event to give the clone type its attribute set.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /**
     * Copies of the source's stacks in every slot, its max health and health, and its name.
     */
    public void copyFrom(LivingEntity source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            m_8061_(slot, source.m_6844_(slot).m_41777_());
        }
        m_21051_(Attributes.f_22276_).m_22100_(source.m_21233_());
        m_21153_(source.m_21223_());
        m_6593_(source.m_7755_().m_6881_());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Skipped for ownerless clones, so no key is written for them.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }
}
