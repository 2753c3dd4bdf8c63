// Stand-in for Minecraft 1.20.1's BlockHitResult: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    /**
     * inside is dropped and no face is kept; Minecraft's BlockHitResult keeps both.
     */
    public BlockHitResult(Vec3 location, BlockPos pos, boolean inside) { this(false, location, pos); }

    private BlockHitResult(boolean miss, Vec3 location, BlockPos pos) {
        super(location);
        this.miss = miss;
        this.blockPos = pos;
    }

    public static BlockHitResult m_82426_(Vec3 location, BlockPos pos) { return new BlockHitResult(true, location, pos); }

    public BlockPos m_82425_() { return blockPos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
