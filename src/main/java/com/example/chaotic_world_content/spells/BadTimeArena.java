/*
 * Temporarily replaces a 30×30×30 block cube with a hollow arena and can put the original blocks
 * back. The constructor places the cube's low corner 15 blocks west and north of the target floor
 * position and builds at once. Every replaced block's state and block-entity NBT is saved in
 * insertion order for restore. The bound methods give the interior limits used by other code.
 */
package com.example.chaotic_world_content.spells;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

final class BadTimeArena {
	private static final int TEMPORARY_FLAGS = 50;
	private final Map<BlockPos, Saved> saved = new LinkedHashMap<>();
	final BlockPos min;

	BadTimeArena(ServerLevel level, BlockPos targetFloor) {
		this.min = targetFloor.m_7918_(-15, 0, -15);
		build(level);
	}

	private void build(ServerLevel level) {
		Block shadow = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
		// If the shadow block is not registered, or resolves to air, a vanilla fallback block is
		// used for the shell.
		if (shadow == null || shadow == Blocks.f_50016_) shadow = Blocks.f_50505_;
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 30; y++) {
				for (int z = 0; z < 30; z++) {
					BlockPos p = min.m_7918_(x, y, z);
					BlockState old = level.m_8055_(p);
					// Blocks with a negative destroy speed, which are unbreakable, are neither
					// saved nor replaced, so they stay in place and restore skips them.
					if (old.m_60800_(level, p) < 0.0f) continue;
					BlockEntity be = level.m_7702_(p);
					// The block entity's NBT is captured before its contents are cleared and it is
					// removed. The NBT therefore still holds the original inventory, while the
					// replaced block has nothing left to drop.
					CompoundTag nbt = be == null ? null : be.m_187480_();
					if (be != null) {
						Clearable.m_18908_(be);
						level.m_46747_(p);
					}
					saved.put(p.m_7949_(), new Saved(old, nbt));
					// Only the outer layer of the cube, at index 0 or 29 on any axis, becomes the
					// shell; the 28³ interior is set to air.
					boolean shell = x == 0 || x == 29 || y == 0 || y == 29 || z == 0 || z == 29;
					level.m_7731_(p, shell ? shadow.m_49966_() : Blocks.f_50016_.m_49966_(), TEMPORARY_FLAGS);
				}
			}
		}
	}

	void restore(ServerLevel level) {
		for (Map.Entry<BlockPos, Saved> e : saved.entrySet()) {
			level.m_7731_(e.getKey(), e.getValue().state, TEMPORARY_FLAGS);
			if (e.getValue().nbt != null) {
				BlockEntity be = level.m_7702_(e.getKey());
				// The NBT is loaded into whatever block entity the restored state creates; if none
				// exists, the saved NBT is dropped.
				if (be != null) be.m_142466_(e.getValue().nbt);
			}
		}
		// The map is cleared so that a second restore call changes nothing.
		saved.clear();
	}

	/**
	 * The bounds sit inside the shell, which runs from min+1 to min+29. The sides are inset by
	 * 0.15 and the floor by 0.05, and the top at 28.70 leaves 0.3 below the ceiling block.
	 */
	double minX() { return min.m_123341_() + 1.15; }
	double maxX() { return min.m_123341_() + 28.85; }
	double minY() { return min.m_123342_() + 1.05; }
	double maxY() { return min.m_123342_() + 28.70; }
	double minZ() { return min.m_123343_() + 1.15; }
	double maxZ() { return min.m_123343_() + 28.85; }

	private record Saved(BlockState state, CompoundTag nbt) {}
}
