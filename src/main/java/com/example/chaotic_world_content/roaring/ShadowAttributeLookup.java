package com.example.chaotic_world_content.roaring;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class ShadowAttributeLookup {
    private ShadowAttributeLookup() {
    }

    /**
     * The caster's shadow spell power, or 1 for no caster or one without the attribute.
     */
    public static float damageMultiplier(LivingEntity caster) {
        AttributeInstance power = caster == null ? null : caster.m_21051_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get());
        return power == null ? 1.0F : (float) power.m_22135_();
    }
}
