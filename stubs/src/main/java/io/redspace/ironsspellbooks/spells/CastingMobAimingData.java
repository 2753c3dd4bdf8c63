// Stand-in for Iron's Spellbooks' CastingMobAimingData: where a casting mob aims, eased toward a target.
package io.redspace.ironsspellbooks.spells;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CastingMobAimingData {
    private Vec3 aim;

    public void updateAim(LivingEntity target, float speed) {
        Vec3 wanted = target.m_20191_().m_82399_();
        aim = aim == null ? wanted : aim.m_82549_(wanted.m_82546_(aim).m_82490_(speed));
    }

    public Vec3 aim() { return aim; }
}
