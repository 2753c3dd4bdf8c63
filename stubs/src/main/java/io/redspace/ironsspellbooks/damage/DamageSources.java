// Stand-in for Iron's Spellbooks' DamageSources: spell damage goes through the target's hurt.
package io.redspace.ironsspellbooks.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public final class DamageSources {
    private DamageSources() {}

    public static boolean applyDamage(Entity target, float amount, DamageSource source) { return target.m_6469_(source, amount); }
}
