// Stand-in for roaring's dark crystal: flies by its motion, and once flagged pullingBack flies back to
// the entity whose UUID it holds as ownerUUID.
package net.mcreator.roaring.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DarkCrystalEntity extends Entity {
    public DarkCrystalEntity(EntityType<? extends DarkCrystalEntity> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        CompoundTag data = getPersistentData();
        data.m_128405_("life", data.m_128451_("life") + 1);
        Entity owner = data.m_128403_("ownerUUID") && m_9236_() instanceof ServerLevel level ? level.m_8791_(data.m_128342_("ownerUUID")) : null;
        if (data.m_128471_("pullingBack") && owner != null) {
            data.m_128405_("pullTimer", data.m_128451_("pullTimer") + 1);
            m_20256_(owner.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(0.9));
            if (m_20182_().m_82557_(owner.m_146892_()) < 1.0) m_146870_();
        }
        m_146884_(m_20182_().m_82549_(m_20184_()));
        if (data.m_128451_("life") > 200) m_146870_();
    }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
