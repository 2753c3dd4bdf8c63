/*
 * Filters the list returned by SpellRegistry.getSpellsForSchool so only enabled spells whose
 * content is available remain.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks;

import com.example.chaotic_world_content.compat.ContentAvailability;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SpellRegistry.class, remap = false)
public abstract class SpellRegistryAvailabilityMixin {
	@Inject(method = "getSpellsForSchool", at = @At("RETURN"), cancellable = true)
	private static void bielggSpells$filterDisabledSchoolSpells(SchoolType school, CallbackInfoReturnable<List<AbstractSpell>> cir) {
		// isEnabled already includes the availability check when AbstractSpellAvailabilityMixin is
		// applied; the second filter keeps the result correct on its own. Stream.toList returns an
		// unmodifiable list, so callers must not add to or remove from the result.
		List<AbstractSpell> filtered = cir.getReturnValue().stream()
				.filter(AbstractSpell::isEnabled)
				.filter(spell -> ContentAvailability.isSpellAvailable(spell.getSpellResource()))
				.toList();
		cir.setReturnValue(filtered);
	}
}
