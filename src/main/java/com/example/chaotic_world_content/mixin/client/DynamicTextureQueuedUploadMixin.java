/*
 * Cancels a DynamicTexture's queued upload lambda at its head when the shadowed image field is
 * null. Two method names are listed, and require = 0 lets the mixin apply even if neither exists,
 * in which case uploads run unguarded.
 */
package com.example.chaotic_world_content.mixin.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DynamicTexture.class)
public abstract class DynamicTextureQueuedUploadMixin {
	/**
	 * Shadowed so the check reads the texture's own current image field; null means nothing is
	 * left to upload.
	 */
	@Shadow
	@Nullable
	private NativeImage f_117977_;

	// Skips a queued upload once the texture's image has already been released.
	@Inject(method = {"lambda$new$0()V", "m_283979_()V"}, at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private void bielgg$skipDisposedQueuedUpload(CallbackInfo callback) {
		if (this.f_117977_ == null) {
			callback.cancel();
		}
	}
}
