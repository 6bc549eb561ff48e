// Stand-in for Minecraft's BlockEntity: keeps its data in one tag (a chest keeps its items there).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private CompoundTag data = new CompoundTag();
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }
    public CompoundTag getPersistentData() { return data; }
    public ModelData getModelData() { return ModelData.EMPTY; }
    public void setLevel(Level level) { this.level = level; }
    /**
     * Empty here, while Minecraft's marks the chunk as changed.
     */
    public void setChanged() { }

    public CompoundTag saveWithFullMetadata(RegistryAccess registries) {
        CompoundTag tag = data.copy();
        // Writes the block's id, while Minecraft writes the block entity type's id.
        tag.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, RegistryAccess registries) {
        data = tag.copy();
        for (String key : new String[] {"id", "x", "y", "z"})
            data.remove(key);
    }

    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, RegistryAccess registries) {
        // Ignores the tag's id, while Minecraft picks the type by that id.
        BlockEntity be = state.getBlock().newBlockEntity(pos, state);
        if (be != null) be.loadWithComponents(tag, registries);
        return be;
    }
}
