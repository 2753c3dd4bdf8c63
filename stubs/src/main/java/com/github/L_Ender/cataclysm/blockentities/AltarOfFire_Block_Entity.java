// Stand-in for cataclysm's Altar of Fire block entity.
package com.github.L_Ender.cataclysm.blockentities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AltarOfFire_Block_Entity extends BlockEntity {
    public AltarOfFire_Block_Entity(BlockPos pos, BlockState state) { super(pos, state); }
}
