// Stand-in for Minecraft 1.20.1's Block: one state, a destroy speed, full-cube collision or none, and
// its own item as the drop.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final float destroySpeed;
    private final boolean collides;
    private final boolean dropsSelf;
    private final BlockState defaultState;

    public Block(float destroySpeed, boolean collides, boolean dropsSelf) {
        this.destroySpeed = destroySpeed;
        this.collides = collides;
        this.dropsSelf = dropsSelf;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() { return defaultState; }
    public float destroySpeed() { return destroySpeed; }
    public boolean collides() { return collides; }

    @Override public Item m_5456_() { return ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this)); }

    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** What breaking the block leaves behind. */
    public ItemStack drop() { return dropsSelf ? new ItemStack(this) : ItemStack.f_41583_; }

    /** Drops a stack as an item entity near the block's centre. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Minecraft also skips the drop when the doTileDrops game rule is off; this stub makes no
        // rule check.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
