/*
 * Wraps AbstractSpell.isEnabled so spells whose content ContentAvailability reports as unavailable
 * read as disabled wherever isEnabled is consulted.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks;

import com.example.chaotic_world_content.compat.ContentAvailability;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellAvailabilityMixin {
	/**
	 * Runs at RETURN so the spell's own enabled check decides first; this hook can only turn true
	 * into false and never enables a spell.
	 */
	@Inject(method = "isEnabled", at = @At("RETURN"), cancellable = true)
	private void bielggSpells$hideDisabledContent(CallbackInfoReturnable<Boolean> cir) {
		// The double cast is needed because the mixin class is not declared as a subtype of
		// AbstractSpell.
		AbstractSpell spell = (AbstractSpell) (Object) this;
		// An otherwise enabled spell reports itself as disabled when its content is not available.
		if (cir.getReturnValue() && !ContentAvailability.isSpellAvailable(spell.getSpellResource())) {
			cir.setReturnValue(false);
		}
	}
}
