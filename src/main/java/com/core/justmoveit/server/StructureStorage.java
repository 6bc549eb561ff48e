/*
 * Holds the structures cut or copied on the server, with one map from random UUID to
 * StoredStructure for each level. capture records a block relative to a corner together with its
 * block entity data. storeStructure keeps a list of such blocks with an optional origin. putBack
 * and setBlock write blocks back into the level and load their block entity data again. Nothing
 * here is written to disk.
 */
package com.core.justmoveit.server;

import com.core.justmoveit.data.BlockData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The server's structures, kept in memory for each level until the server stops.
 */
public class StructureStorage {

    /**
     * A WeakHashMap lets a level's storage be dropped once the level itself is no longer
     * referenced.
     */
    private static final Map<ServerLevel, StructureStorage> STORAGES = new WeakHashMap<>();

    private final Map<UUID, StoredStructure> structures = new HashMap<>();

    public static StructureStorage get(ServerLevel level) {
        // All calls for the same level share one storage; the first call creates it.
        return STORAGES.computeIfAbsent(level, l -> new StructureStorage());
    }

    /**
     * Keeps the blocks under a new ID. origin is where a cut structure was taken from, null for a
     * copy.
     */
    public UUID storeStructure(List<BlockData> blocks, BlockPos origin) {
        // A random UUID makes a clash with an ID already stored practically impossible, so put
        // does not overwrite an existing structure.
        UUID id = UUID.randomUUID();
        structures.put(id, new StoredStructure(blocks, origin));
        return id;
    }

    public StoredStructure getStructure(UUID id) {
        return structures.get(id);
    }

    public static class StoredStructure {
        public List<BlockData> blocks;
        public final BlockPos origin;
        // A cut structure is placed once it is printed or put back; until then restore puts it back
        public boolean placed;
        // What the last placement changed, at world positions, and the items it took; null when
        // there is nothing to undo
        public List<BlockData> previous;
        public List<ItemStack> takenItems;

        StoredStructure(List<BlockData> blocks, BlockPos origin) {
            this.blocks = blocks;
            this.origin = origin;
        }

        /**
         * Sets every block back where it was cut from, with its block entity data.
         */
        public void putBack(ServerLevel level) {
            for (BlockData block : blocks) {
                // Reverses capture when origin is the corner the blocks were captured against. A
                // block at 4 65 -5 captured with corner 3 64 -5 is stored at 1 1 0, and is put
                // back at 3 64 -5 plus 1 1 0, which is 4 65 -5 again.
                setBlock(level, origin.offset(block.pos()), block.state(), block.nbt());
            }
            placed = true;
        }
    }

    /**
     * The block at pos, with its position taken relative to corner.
     */
    public static BlockData capture(ServerLevel level, BlockPos pos, BlockPos corner) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // Only blocks that have a block entity get a tag. Plain blocks keep null, so setBlock
        // skips the load for them.
        CompoundTag nbt = blockEntity != null ? blockEntity.saveWithFullMetadata(level.registryAccess()) : null;
        return new BlockData(level.getBlockState(pos), pos.subtract(corner), nbt);
    }

    /**
     * Sets the block and, given a tag, loads it into the block's block entity.
     */
    public static void setBlock(ServerLevel level, BlockPos pos, BlockState state, CompoundTag nbt) {
        // UPDATE_ALL notifies the neighbouring blocks and sends the change to clients.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        // The block entity is looked up after setBlock, so the tag goes into the one the new state
        // created, not into whatever stood there before.
        BlockEntity blockEntity = nbt != null ? level.getBlockEntity(pos) : null;
        if (blockEntity != null) {
            blockEntity.loadWithComponents(nbt, level.registryAccess());
            // Marks the block entity as changed so the loaded data is kept when the chunk is
            // saved.
            blockEntity.setChanged();
        }
    }
}
