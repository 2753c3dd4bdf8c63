package com.example.chaotic_world_content.compat;

import com.example.chaotic_world_content.config.LightweightConfig;

import net.minecraft.resources.ResourceLocation;

/**
 * Unstable content is everything in the demo_spells namespace. It is hidden while the unstable
 * switch is off.
 */
public final class ContentAvailability {
    private static final String UNSTABLE_NAMESPACE = "demo_spells";

    private ContentAvailability() {
    }

    public static boolean unstableEnabled() { return LightweightConfig.unstableEnabled(); }

    public static boolean isUnstableSpell(ResourceLocation spellId) { return spellId != null && UNSTABLE_NAMESPACE.equals(spellId.m_135827_()); }

    public static boolean isUnstableItem(ResourceLocation itemId) { return itemId != null && UNSTABLE_NAMESPACE.equals(itemId.m_135827_()); }

    /**
     * Only unstable spells are ever unavailable, and only while unstable content is off.
     */
    public static boolean isSpellAvailable(ResourceLocation spellId) { return unstableEnabled() || !isUnstableSpell(spellId); }

    public static boolean isForbiddenAutomaticLootItem(ResourceLocation itemId) { return LightweightConfig.forbiddenLootItems().contains(itemId); }

    public static boolean isForbiddenAutomaticLootSpell(ResourceLocation spellId) { return LightweightConfig.forbiddenLootSpells().contains(spellId); }
}
