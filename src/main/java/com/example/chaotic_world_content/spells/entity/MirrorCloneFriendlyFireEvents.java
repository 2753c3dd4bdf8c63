/*
 * Cancels hits that a mirror clone or a chaos summon lands on its owner, on a clone of that owner,
 * or on another summon tagged with that owner. The attack and hurt handlers both run at highest
 * priority and share isFriendlyCloneDamage, which takes the owner from the damage source's
 * attacker and, failing that, from its direct entity. areInSameOwnerGroup maps each of two
 * entities to an owner UUID and compares them.
 */
package com.example.chaotic_world_content.spells.entity;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class MirrorCloneFriendlyFireEvents {
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (isFriendlyCloneDamage(event.getSource().m_7639_(), event.getSource().m_7640_(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (isFriendlyCloneDamage(event.getSource().m_7639_(), event.getSource().m_7640_(), event.getEntity())) {
            event.setCanceled(true);
            // Zeroing the amount as well means any listener that still receives the cancelled
            // event sees no damage.
            event.setAmount(0.0F);
        }
    }

    private static boolean isFriendlyCloneDamage(Entity attacker, Entity direct, LivingEntity victim) {
        UUID ownerId = ownerFromMirrorCloneSource(attacker);
        // Falls back to the direct entity when the attacker is null, lacks the summon tags, or is
        // a clone whose owner is null.
        if (ownerId == null) {
            ownerId = ownerFromMirrorCloneSource(direct);
        }
        if (ownerId == null) {
            return false;
        }
        if (victim.m_20148_().equals(ownerId)) {
            return true;
        }
        if (victim instanceof MirrorCloneEntity clone && ownerId.equals(clone.getOwnerUUID())) {
            return true;
        }
        // A summon is spared only when it has the ChaosSummon flag set and a ChaosSummoner UUID
        // equal to the resolved owner, so summons of other owners still take damage.
        return victim.getPersistentData().m_128471_("ChaosSummon") && victim.getPersistentData().m_128403_("ChaosSummoner") && ownerId.equals(victim.getPersistentData().m_128342_("ChaosSummoner"));
    }

    public static boolean areInSameOwnerGroup(Entity first, Entity second) {
        if (first == null || second == null) {
            return false;
        }
        // An entity with no clone owner or summoner maps to its own UUID, so an owner and its
        // clone match, while two unaffiliated entities match only when they are the same entity.
        return ownerGroup(first).equals(ownerGroup(second));
    }

    private static UUID ownerGroup(Entity entity) {
        if (entity instanceof MirrorCloneEntity clone && clone.getOwnerUUID() != null) {
            return clone.getOwnerUUID();
        }
        if (entity.getPersistentData().m_128471_("ChaosSummon") && entity.getPersistentData().m_128403_("ChaosSummoner")) {
            return entity.getPersistentData().m_128342_("ChaosSummoner");
        }
        return entity.m_20148_();
    }

    private static UUID ownerFromMirrorCloneSource(Entity source) {
        if (source instanceof MirrorCloneEntity clone) {
            return clone.getOwnerUUID();
        }
        if (source != null && source.getPersistentData().m_128471_("ChaosSummon") && source.getPersistentData().m_128403_("ChaosSummoner")) {
            return source.getPersistentData().m_128342_("ChaosSummoner");
        }
        return null;
    }
}
