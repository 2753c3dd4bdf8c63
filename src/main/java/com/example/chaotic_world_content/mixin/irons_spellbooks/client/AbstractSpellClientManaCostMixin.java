package com.example.chaotic_world_content.mixin.irons_spellbooks.client;

import com.example.chaotic_world_content.equipment.WinterEquipmentEvents;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Halves the mana cost seen on the client while the local player wears the ring.
 */
@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellClientManaCostMixin {
	/**
	 * Changes the value for every getManaCost call that passes the guard, not only displayed
	 * costs.
	 */
	@Inject(method = "getManaCost", at = @At("RETURN"), cancellable = true)
	private void bielggSpells$displayThornRingManaCost(int level, CallbackInfoReturnable<Integer> callback) {
		// Only on the client thread and once the local player exists.
		Minecraft minecraft = Minecraft.m_91087_();
		if (!minecraft.m_18695_() || minecraft.f_91074_ == null) {
			return;
		}

		if (WinterEquipmentEvents.hasRing(minecraft.f_91074_)) {
			// Integer division rounds down: a cost of 15 becomes 7, and 1 becomes 0.
			callback.setReturnValue(callback.getReturnValue() / 2);
		}
	}
}
