// Stand-in for Iron's Spellbooks' FrozenHumanoid: an ice statue of an entity, with a summoner, a timer
// that shatters it and a shatter damage. Any hit that Forge's LivingAttackEvent lets through shatters it.
package io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid;

import io.redspace.ironsspellbooks.registries.EntityRegistry;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class FrozenHumanoid extends LivingEntity {
    private UUID summonerUUID;
    private int deathTimer = 20 * 10;
    private float shatterDamage = 8;

    public FrozenHumanoid(EntityType<? extends FrozenHumanoid> type, Level level) { super(type, level); }

    public FrozenHumanoid(Level level, LivingEntity entityToCopy) {
        this(EntityRegistry.FROZEN_HUMANOID.get(), level);
        m_7678_(entityToCopy.m_20185_(), entityToCopy.m_20186_(), entityToCopy.m_20189_(), entityToCopy.m_146908_(), entityToCopy.m_146909_());
    }

    public void setSummoner(LivingEntity owner) { summonerUUID = owner == null ? null : owner.m_20148_(); }
    public UUID getSummonerUUID() { return summonerUUID; }
    public void setDeathTimer(int ticks) { deathTimer = ticks; }
    public void setShatterDamage(float damage) { shatterDamage = damage; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_9236_().f_46443_ || m_6673_(source)) return false;
        shatter();
        return true;
    }

    private void shatter() {
        if (shatterDamage > 0 && m_9236_() instanceof ServerLevel level) {
            for (LivingEntity near : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(4), e -> e != this && e.m_6084_())) {
                near.m_6469_(m_269291_().m_269425_(), shatterDamage);
            }
        }
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && --deathTimer <= 0) shatter();
    }
}
