// Stand-in for roaring's knight beam: an entity with an owner that lives until it is discarded.
package net.mcreator.roaring.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class KnightBeamEntity extends Entity {
    private Entity owner;

    public KnightBeamEntity(EntityType<? extends KnightBeamEntity> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; }
    public Entity getOwner() { return owner; }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
