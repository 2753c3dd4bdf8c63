// Stand-in for Minecraft 1.20.1's BlockState: a block's (single) state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(ForgeRegistries.BLOCKS.getKey(block)); }
    /**
     * Only this stub's air block counts; Minecraft also treats cave air and void air as air.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroySpeed(); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collides() ? Shapes.m_83144_() : Shapes.m_83040_(); }
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.collides(); }

    @Override public String toString() { return block.toString(); }
}
