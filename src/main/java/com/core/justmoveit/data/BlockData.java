package com.core.justmoveit.data;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One block of a stored structure: its state, its position relative to the structure's minimum
 * corner, and its block entity tag (null when it has none).
 */
public record BlockData(BlockState state, BlockPos pos, CompoundTag nbt) {}
