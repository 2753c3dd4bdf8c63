/*
 * Cast a LivingEntity to this interface to call bielggSpells$invokeHurtSound, which forwards the
 * damage source to getHurtSound and returns its sound event.
 */
package com.example.chaotic_world_content.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the protected {@code getHurtSound} of {@link LivingEntity}.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityHurtSoundInvoker {
	@Invoker("getHurtSound")
	SoundEvent bielggSpells$invokeHurtSound(DamageSource source);
}
