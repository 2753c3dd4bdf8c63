/*
 * Defines the wooden thorn item, which differs from a plain item only in its two tooltip lines.
 */
package com.example.chaotic_world_content.equipment;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class WoodenThornItem extends Item {
    public WoodenThornItem(Properties properties) {
        super(properties);
    }

    /**
     * Adds a source line and a chance line, each a translation key with English fallback text. The
     * 0.25% shown must match DROP_CHANCE in WoodenThornDrops, since nothing links the two.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
            TooltipFlag flag) {
        tooltip.add(Component.m_264568_("tooltip.nivalis_spells.wooden_thorn.source",
                "Rare drop from breaking Oak Leaves.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_264568_("tooltip.nivalis_spells.wooden_thorn.chance",
                "Drop chance: 0.25% per leaf.").m_130940_(ChatFormatting.DARK_GREEN));
    }
}
