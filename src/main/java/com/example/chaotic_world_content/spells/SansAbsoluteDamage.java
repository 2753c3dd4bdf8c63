/*
 * Applies a spell hit that sets the target's health directly instead of going through normal
 * damage. The amount comes from the config for each spell resource. A hurt entity event and
 * particles are still shown, and a lethal hit ends in the spell's damage source being passed to
 * m_6667_.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.entity.MirrorCloneFriendlyFireEvents;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public final class SansAbsoluteDamage {
	private SansAbsoluteDamage() {
	}

	public static void apply(LivingEntity target, LivingEntity caster, AbstractSpell spell) {
		// Dead targets, the caster itself and members of the caster's owner group are skipped, as
		// is any spell whose configured damage is zero or below.
		if (!target.m_6084_() || target == caster || MirrorCloneFriendlyFireEvents.areInSameOwnerGroup(caster, target)) return;
		float damage = LightweightConfig.sansDamage(spell.getSpellResource());
		if (damage <= 0.0f) return;
		// These two timer fields are zeroed both before and after the health change.
		target.f_19802_ = 0;
		target.f_20916_ = 0;
		target.m_6703_(caster);
		if (target.m_9236_() instanceof ServerLevel level) {
			level.m_7605_(target, (byte) 2);
			level.m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 3, target.m_20205_() * 0.25, target.m_20206_() * 0.20, target.m_20205_() * 0.25, 0.08);
		}
		// Example: at 20 health, a damage of 8 leaves 12. A damage of 25 sets health to 0 and
		// takes the else branch with the spell's damage source.
		float health = target.m_21223_() - damage;
		if (health > 0.0f) {
			target.m_21153_(health);
			target.f_19864_ = true;
		} else {
			target.m_21153_(0.0f);
			target.m_6667_(spell.getDamageSource(caster));
		}
		target.f_19802_ = 0;
		target.f_20916_ = 0;
	}
}
