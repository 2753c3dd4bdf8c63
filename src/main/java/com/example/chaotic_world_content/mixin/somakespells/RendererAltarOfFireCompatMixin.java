/*
 * Client renderer mixin that swaps the altar-of-fire flame texture for a themed somakespells
 * texture when the altar is in an empowered soul-fire or infernal-fire ritual mode. The altar
 * passed to m_6922_ is stored at its head and cleared at its return, and renderFlamePart, called
 * in between, reads it in the texture argument hook. Outside that window the field is null and the
 * original texture passes through.
 */
package com.example.chaotic_world_content.mixin.somakespells;

import com.github.L_Ender.cataclysm.blockentities.AltarOfFire_Block_Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.somakespells.block.entity.SoulFireAltarState;
import com.somakespells.ritual.RitualElementalMode;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.github.L_Ender.cataclysm.client.render.blockentity.RendererAltar_of_Fire")
public abstract class RendererAltarOfFireCompatMixin<T extends AltarOfFire_Block_Entity> {
	@Unique
	private static final String CATACLYSM_ALTAR_FIRE_PREFIX = "textures/block/altar_of_fire/altar_fire_";

	@Unique
	private static final String SOMAKE_SOUL_FIRE_PREFIX = "textures/block/altarfire_soulfire_";

	@Unique
	private static final String SOMAKE_INFERNAL_FIRE_PREFIX = "textures/block/altarfire_infernalfire_";

	/**
	 * Per-renderer instance state, valid only for the duration of one m_6922_ call.
	 */
	@Unique
	private T bielggSpells$renderedSomakeAltar;

	@Inject(method = "m_6922_", at = @At("HEAD"), remap = false)
	private void bielggSpells$captureSomakeAltar(
			T altar,
			float partialTicks,
			PoseStack poseStack,
			MultiBufferSource buffer,
			int combinedLight,
			int combinedOverlay,
			CallbackInfo ci
	) {
		this.bielggSpells$renderedSomakeAltar = altar;
	}

	@Inject(method = "m_6922_", at = @At("RETURN"), remap = false)
	private void bielggSpells$releaseSomakeAltar(
			T altar,
			float partialTicks,
			PoseStack poseStack,
			MultiBufferSource buffer,
			int combinedLight,
			int combinedOverlay,
			CallbackInfo ci
	) {
		this.bielggSpells$renderedSomakeAltar = null;
	}

	@ModifyArg(
			method = "renderFlamePart",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/client/renderer/RenderType;m_110460_(Lnet/minecraft/resources/ResourceLocation;Z)Lnet/minecraft/client/renderer/RenderType;",
					remap = false
			),
			index = 0,
			remap = false
	)
	private ResourceLocation bielggSpells$useSomakeAnimatedFlame(ResourceLocation originalTexture) {
		T altar = this.bielggSpells$renderedSomakeAltar;
		// Also covers a null field and altars that do not implement SoulFireAltarState.
		if (!(altar instanceof SoulFireAltarState state)) {
			return originalTexture;
		}

		RitualElementalMode mode = state.somake$getRitualMode();
		if (!mode.isEmpowered()) {
			return originalTexture;
		}

		String path = originalTexture.m_135815_();
		// Only textures under the Cataclysm altar fire path are remapped; the namespace is not
		// checked.
		if (!path.startsWith(CATACLYSM_ALTAR_FIRE_PREFIX)) {
			return originalTexture;
		}

		// Empowered modes other than these two fall to default and keep the original texture.
		String themedPrefix = switch (mode) {
			case SOUL_FIRE -> SOMAKE_SOUL_FIRE_PREFIX;
			case INFERNAL_FIRE -> SOMAKE_INFERNAL_FIRE_PREFIX;
			default -> null;
		};
		if (themedPrefix == null) {
			return originalTexture;
		}

		// For example, textures/block/altar_of_fire/altar_fire_3.png keeps the suffix 3.png and
		// becomes somakespells:textures/block/altarfire_soulfire_3.png in SOUL_FIRE mode, so each
		// Cataclysm frame needs a matching somakespells texture.
		String frame = path.substring(CATACLYSM_ALTAR_FIRE_PREFIX.length());
		return new ResourceLocation("somakespells", themedPrefix + frame);
	}
}
