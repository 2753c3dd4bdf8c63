/*
 * Global loot modifier that strips unwanted stacks from each generated loot list. shouldRemove
 * decides per stack using ContentAvailability: first by the item's registry id, then, for spell
 * containers, by the ids of their active spells. The codec carries only the base loot conditions,
 * so a JSON entry needs nothing beyond them.
 */
package com.example.chaotic_world_content.loot;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class DisabledUnstableContentLootModifier extends LootModifier {
	public static final Codec<DisabledUnstableContentLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
			.apply(instance, DisabledUnstableContentLootModifier::new));

	private DisabledUnstableContentLootModifier(LootItemCondition[] conditions) {
		super(conditions);
	}

	@Override
	protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
		// Removes in place and hands back the same list, so the returned loot is the input minus
		// the filtered stacks.
		generatedLoot.removeIf(DisabledUnstableContentLootModifier::shouldRemove);
		return generatedLoot;
	}

	public static boolean shouldRemove(ItemStack stack) {
		// A null id skips the item checks, but the stack can still be removed through its spells
		// below.
		ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		if (itemId != null && (ContentAvailability.isForbiddenAutomaticLootItem(itemId)
				|| (!ContentAvailability.unstableEnabled() && ContentAvailability.isUnstableItem(itemId)))) {
			return true;
		}

		if (!ISpellContainer.isSpellContainer(stack)) {
			return false;
		}

		ISpellContainer container = ISpellContainer.get(stack);
		// One matching active spell is enough: a container holding one allowed spell and one
		// forbidden spell is removed, while a null container keeps the stack.
		return container != null && container.getActiveSpells().stream()
				.map(slot -> slot.getSpell().getSpellResource())
				.anyMatch(spellId -> ContentAvailability.isForbiddenAutomaticLootSpell(spellId)
						|| (!ContentAvailability.unstableEnabled() && ContentAvailability.isUnstableSpell(spellId)));
	}

	@Override
	public Codec<? extends IGlobalLootModifier> codec() {
		return CODEC;
	}
}
