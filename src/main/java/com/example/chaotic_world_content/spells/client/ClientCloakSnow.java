/*
 * Spawns four drifting particles around a living entity looked up by id in the client level.
 * Nothing spawns when the level is null, the entity is not living or m_20145_ holds for it, or it
 * is the local player and the options check holds.
 */
package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class ClientCloakSnow {
    private ClientCloakSnow() {}

    public static void spawn(int entityId) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (!(entity instanceof LivingEntity wearer) || wearer.m_20145_()) return;
        if (wearer == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_()) return;
        // Each particle is offset up to 0.475 sideways and 0.325 in depth, and from 0.15 to the
        // entity's height plus 0.35 vertically. It gets a small random horizontal speed and a
        // downward speed between 0.012 and 0.027.
        for (int i = 0; i < 4; i++) {
            double side = (wearer.m_217043_().m_188500_() - 0.5) * 0.95;
            double vertical = 0.15 + wearer.m_217043_().m_188500_() * (wearer.m_20206_() + 0.2);
            double depth = (wearer.m_217043_().m_188500_() - 0.5) * 0.65;
            minecraft.f_91073_.m_7106_(ParticleTypes.f_175821_,
                    wearer.m_20185_() + side,
                    wearer.m_20186_() + vertical,
                    wearer.m_20189_() + depth,
                    (wearer.m_217043_().m_188500_() - 0.5) * 0.025,
                    -0.012 - wearer.m_217043_().m_188500_() * 0.015,
                    (wearer.m_217043_().m_188500_() - 0.5) * 0.025);
        }
    }
}
