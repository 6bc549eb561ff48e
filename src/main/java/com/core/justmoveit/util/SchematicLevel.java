/*
 * Keeps the preview's blocks and block entities in two maps keyed by immutable local position and
 * answers BlockAndTintGetter queries from them. A position that was never set reads as air and has
 * no block entity. setBlock and setBlockEntity fill the maps. getBounds spans every block position
 * that was set, and getRenderedBlockEntities hands the stored block entities to the renderer.
 */
package com.core.justmoveit.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The preview's own little level, holding the captured blocks at their local positions. The
 * block renderer reads it instead of the world.
 */
public class SchematicLevel implements BlockAndTintGetter {

    private final ClientLevel level;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    // The origin of the local positions; nothing moves it
    public BlockPos anchor = BlockPos.ZERO;
    // True while SchematicRenderer draws from this level
    public boolean renderMode;

    public SchematicLevel(ClientLevel level) {
        this.level = level;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The key is made immutable so that a mutable position the caller reuses cannot change a
        // key already stored.
        blocks.put(pos.immutable(), state);
        return true;
    }

    public void setBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        // Block entities read the world they stand in through their level.
        blockEntity.setLevel(level);
        blockEntities.put(pos.immutable(), blockEntity);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        // Returns null where no block entity was set.
        return blockEntities.get(pos);
    }

    public BoundingBox getBounds() {
        // Blocks at 0 0 0 and 1 1 0 give a box from 0 0 0 to 1 1 0. With no blocks at all, the box
        // is the single position anchor.
        return BoundingBox.encapsulatingPositions(blocks.keySet()).orElse(new BoundingBox(anchor));
    }

    public Collection<BlockEntity> getRenderedBlockEntities() {
        return blockEntities.values();
    }
}
