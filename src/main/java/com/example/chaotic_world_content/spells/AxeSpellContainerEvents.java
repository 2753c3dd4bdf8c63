/*
 * Gives axe items a spell-wheel container with at least one slot, or removes that container when
 * the Rude Buster setting is off. Three event hooks feed ensureSlot: capability attachment,
 * tooltip rendering at highest priority, and a player tick every 20 ticks that scans two of the
 * player's inventory lists. Only capability attachment skips the display-name test and runs inside
 * SpellContainerAttachmentGuard. A boolean NBT marker records which stacks this class has touched,
 * so that disabling the setting removes only those containers.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AxeSpellContainerEvents {
	private static final String SLOT_MARKER = "BielGGAxeSpellSlot";
	private static final TagKey<Item> FORGE_AXES = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "tools/axes"));

	private AxeSpellContainerEvents() {
	}

	@SubscribeEvent
	public static void initializeAxeSpellSlot(AttachCapabilitiesEvent<ItemStack> event) {
		SpellContainerAttachmentGuard.run(() -> ensureSlot(event.getObject(), false));
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void initializeAxeTooltipSlot(ItemTooltipEvent event) {
		ensureSlot(event.getItemStack(), true);
	}

	@SubscribeEvent
	public static void initializeExistingAxes(TickEvent.PlayerTickEvent event) {
		// Only the END phase of every 20th tick of the player's tick counter does a scan, so
		// stacks that existed before the setting was turned on are converted within about a
		// second.
		if (event.phase != TickEvent.Phase.END || event.player.f_19797_ % 20 != 0) {
			return;
		}
		for (ItemStack stack : event.player.m_150109_().f_35974_) {
			ensureSlot(stack, true);
		}
		for (ItemStack stack : event.player.m_150109_().f_35976_) {
			ensureSlot(stack, true);
		}
	}

	public static boolean isAxe(ItemStack stack) {
		return isAxe(stack, true);
	}

	private static boolean isAxe(ItemStack stack, boolean allowDisplayNameFallback) {
		// An axe is detected, in order, by its item class, by the forge:tools/axes tag, by its
		// registry path and then, if allowed, by its display name. For example, stone_axe and
		// battleaxe match on the path, while axes does not, because the axe is followed by a
		// letter.
		if (stack.m_41720_() instanceof AxeItem || stack.m_204117_(FORGE_AXES)) return true;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		String registryName = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
		// "pickaxe" contains "axe", so it must be excluded explicitly; "axe" followed by a letter,
		// as in "waxed", is no axe.
		if (registryName.matches(".*axe(?![a-z]).*") && !registryName.contains("pickaxe")) return true;
		if (!allowDisplayNameFallback) return false;
		String displayName = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
		return displayName.matches(".*axe(?![a-z]).*") && !displayName.contains("pickaxe");
	}

	private static void ensureSlot(ItemStack stack, boolean allowDisplayNameFallback) {
		// Empty stacks and stacks that are not axes are left as they are.
		if (stack.m_41619_() || !isAxe(stack, allowDisplayNameFallback)) return;
		// When disabled, only a spell container this class marked is removed.
		if (!LightweightConfig.rudeBusterEnabled()) {
			if (ISpellContainer.isSpellContainer(stack) && stack.m_41784_().m_128471_(SLOT_MARKER)) {
				ISpellContainer.remove(stack);
				stack.m_41784_().m_128473_(SLOT_MARKER);
			}
			return;
		}
		if (!ISpellContainer.isSpellContainer(stack)) {
			// A new container has one slot, with the spell-wheel flag true and the must-equip flag
			// false, and the stack is marked.
			ISpellContainer.create(1, true, false).save(stack);
			stack.m_41784_().m_128379_(SLOT_MARKER, true);
			return;
		}
		ISpellContainer current = ISpellContainer.get(stack);
		// An existing container is rebuilt only if it is not a spell wheel or must be equipped.
		// Its spells are copied first, because the replacement is installed before they are
		// re-added. The slot count is kept, but never below 1.
		if (!current.isSpellWheel() || current.mustEquip()) {
			List<SpellSlot> spells = List.copyOf(current.getActiveSpells());
			ISpellContainer replacement = ISpellContainer.create(Math.max(1, current.getMaxSpellCount()), true, false);
			ISpellContainer.set(stack, replacement);
			for (SpellSlot slot : spells) {
				replacement.addSpell(slot.getSpell(), slot.getLevel(), slot.isLocked(), stack);
			}
			replacement.save(stack);
		}
		// The marker is also set on stacks whose existing container was already suitable or was
		// rebuilt.
		stack.m_41784_().m_128379_(SLOT_MARKER, true);
	}
}
