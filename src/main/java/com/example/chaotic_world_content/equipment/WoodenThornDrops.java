/*
 * Gives each player who breaks the leaves block checked here a small chance of a wooden thorn item
 * dropping. The roll itself is in the public tryDrop, so other code can reuse it.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WoodenThornDrops {
    /**
     * 0.25%, which is about one drop per 400 breaks.
     */
    private static final float DROP_CHANCE = 0.0025F;

    private WoodenThornDrops() {
    }

    /**
     * LOWEST priority lets other listeners run first. It returns early for a player with the
     * checked abilities flag set, for any other block state, and for a level accessor that is not
     * a Level.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onOakLeavesBroken(BlockEvent.BreakEvent event) {
        if (event.getPlayer().m_150110_().f_35937_
                || !event.getState().m_60713_(Blocks.f_50050_)
                || !(event.getLevel() instanceof Level level)) {
            return;
        }
        tryDrop(level, event.getPos(), event.getPlayer().m_217043_());
    }

    /**
     * Rolls with the caller's random and spawns the item at the position. On the client side it
     * never drops.
     */
    public static void tryDrop(Level level, BlockPos position, RandomSource random) {
        if (!level.f_46443_ && random.m_188501_() < DROP_CHANCE) {
            Block.m_49840_(level, position, new ItemStack(ShadowMagicRegistry.WOODEN_THORN.get()));
        }
    }
}
