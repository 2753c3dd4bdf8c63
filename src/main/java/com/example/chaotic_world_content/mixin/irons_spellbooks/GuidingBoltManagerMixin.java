/*
 * Replaces every List.remove(int) call inside GuidingBoltManager.serverTick with a bounds-checked
 * version.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "io.redspace.ironsspellbooks.effect.guiding_bolt.GuidingBoltManager", remap = false)
public abstract class GuidingBoltManagerMixin {
	@Redirect(
			method = "serverTick",
			at = @At(
					value = "INVOKE",
					target = "Ljava/util/List;remove(I)Ljava/lang/Object;"
			)
	)
	private static Object bielggSpells$safeRemove(List<?> projectiles, int index) {
		// An out-of-range index, such as 0 on an empty list, returns null instead of throwing
		// IndexOutOfBoundsException and leaves the list unchanged.
		if (index < 0 || index >= projectiles.size()) {
			return null;
		}
		return projectiles.remove(index);
	}
}
