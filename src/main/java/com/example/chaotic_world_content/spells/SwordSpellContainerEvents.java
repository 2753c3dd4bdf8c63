/*
 * Gives swords a one-slot spell wheel container while LightweightConfig.xSlashEnabled() is on, and
 * takes back only containers it marked when the setting is off. Three handlers feed ensureSlot:
 * capability attachment (run through SpellContainerAttachmentGuard, without the name fallback),
 * the tooltip event, and a scan of two inventory lists every 20 ticks of f_19797_. SLOT_MARKER,
 * written through m_41784_, records which containers this code created or kept.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SwordSpellContainerEvents {
    /**
     * Boolean key set whenever ensureSlot creates or keeps a container; the disabled path removes
     * a container only when this key is true.
     */
    private static final String SLOT_MARKER = "QuillSwordSpellSlot";
    /**
     * The forge:tools/swords item tag, the second of the type tests in isSword.
     */
    private static final TagKey<Item> FORGE_SWORDS = TagKey.m_203882_(
            Registries.f_256913_,
            new ResourceLocation("forge", "tools/swords"));

    private SwordSpellContainerEvents() {
    }

    @SubscribeEvent
    public static void initializeSwordSpellSlot(AttachCapabilitiesEvent<ItemStack> event) {
        // Passes false, so only type, tag and registry path decide here, never the m_41786_ text.
        SpellContainerAttachmentGuard.run(() -> ensureSlot(event.getObject(), false));
    }

    /**
     * HIGHEST priority runs this before lower-priority tooltip listeners handle the same stack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void initializeSwordTooltipSlot(ItemTooltipEvent event) {
        ensureSlot(event.getItemStack(), true);
    }

    @SubscribeEvent
    public static void initializeExistingSwords(TickEvent.PlayerTickEvent event) {
        // Only the END phase on multiples of 20 passes, for example f_19797_ values 0, 20 and 40.
        if (event.phase != TickEvent.Phase.END || event.player.f_19797_ % 20 != 0) {
            return;
        }
        // Both lists are scanned, each stack with the name fallback allowed.
        for (ItemStack stack : event.player.m_150109_().f_35974_) {
            ensureSlot(stack, true);
        }
        for (ItemStack stack : event.player.m_150109_().f_35976_) {
            ensureSlot(stack, true);
        }
    }

    public static boolean isSword(ItemStack stack) {
        return isSword(stack, true);
    }

    /**
     * The first passing test wins: SwordItem type or the tag, then "sword" in the lowercased
     * registry path, then the optional text test. A null registry key gives no path match and
     * falls through.
     */
    private static boolean isSword(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41720_() instanceof SwordItem || stack.m_204117_(FORGE_SWORDS)) {
            return true;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String registryName = id == null ? "" : id.m_135815_().toLowerCase(Locale.ROOT);
        if (registryName.contains("sword")) {
            return true;
        }
        // For example, text "Iron SWORD" lowercases to "iron sword" and passes, but only when the
        // flag is true.
        return allowDisplayNameFallback && stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains("sword");
    }

    /**
     * Empty stacks and non-swords are never touched. While the feature is off, only a spell
     * container this class marked is removed.
     */
    private static void ensureSlot(ItemStack stack, boolean allowDisplayNameFallback) {
        if (stack.m_41619_() || !isSword(stack, allowDisplayNameFallback)) {
            return;
        }
        if (!LightweightConfig.xSlashEnabled()) {
            if (ISpellContainer.isSpellContainer(stack) && stack.m_41784_().m_128471_(SLOT_MARKER)) {
                ISpellContainer.remove(stack);
                stack.m_41784_().m_128473_(SLOT_MARKER);
            }
            return;
        }
        // A stack without a container gets create(1, true, false) and is marked, returning before
        // the rebuild below.
        if (!ISpellContainer.isSpellContainer(stack)) {
            ISpellContainer.create(1, true, false).save(stack);
            stack.m_41784_().m_128379_(SLOT_MARKER, true);
            return;
        }
        ISpellContainer current = ISpellContainer.get(stack);
        // A container that is not a spell wheel, or reports mustEquip, is rebuilt. Capacity is
        // kept but at least 1: a max count of 0 becomes 1, and 3 stays 3.
        if (!current.isSpellWheel() || current.mustEquip()) {
            // The active spells are copied before set swaps in the replacement, then re-added with
            // their level and lock flag.
            List<SpellSlot> spells = List.copyOf(current.getActiveSpells());
            ISpellContainer replacement = ISpellContainer.create(Math.max(1, current.getMaxSpellCount()), true, false);
            ISpellContainer.set(stack, replacement);
            for (SpellSlot slot : spells) {
                replacement.addSpell(slot.getSpell(), slot.getLevel(), slot.isLocked(), stack);
            }
            replacement.save(stack);
        }
        // The marker is also set on an existing container that needed no rebuild, so turning the
        // setting off later removes it as well.
        stack.m_41784_().m_128379_(SLOT_MARKER, true);
    }
}
