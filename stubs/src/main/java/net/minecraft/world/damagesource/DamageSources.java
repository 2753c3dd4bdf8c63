// Stand-in for Minecraft 1.20.1's DamageSources: the level's damage source factory.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static ResourceKey<DamageType> key(String id) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id)); }

    public DamageSource m_269079_(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        // The message id is the key's path, so mob_attack and player_attack here, where Minecraft
        // uses mob and player.
        return new DamageSource(key, Holder.m_205709_(new DamageType(key.m_135782_().m_135815_())), direct, causing);
    }

    public DamageSource m_269341_() { return m_269079_(key("generic"), null, null); }
    public DamageSource m_287172_() { return m_269079_(key("generic_kill"), null, null); }
    public DamageSource m_268989_() { return m_269079_(key("fall"), null, null); }
    public DamageSource m_269425_() { return m_269079_(key("magic"), null, null); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269079_(key("mob_attack"), mob, mob); }
    public DamageSource m_269075_(Player player) { return m_269079_(key("player_attack"), player, player); }
}
