/*
 * Registers the loot modifier codec with Forge under the bielgg_spells namespace, so global loot
 * modifier JSON can reference it as bielgg_spells:disabled_unstable_content. register must be
 * called with the mod event bus during setup, or the entry never reaches the registry.
 */
package com.example.chaotic_world_content.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
	private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
			DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "bielgg_spells");

	private static final RegistryObject<Codec<? extends IGlobalLootModifier>> DISABLED_UNSTABLE_CONTENT =
			SERIALIZERS.register("disabled_unstable_content", () -> DisabledUnstableContentLootModifier.CODEC);

	private ModLootModifiers() {
	}

	public static void register(IEventBus eventBus) {
		SERIALIZERS.register(eventBus);
	}
}
