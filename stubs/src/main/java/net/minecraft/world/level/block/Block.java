// Stand-in for Minecraft's Block: whether it is solid, turns to a facing, carries a tag or a block entity.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    boolean solid = true;
    Direction facing;
    TagKey<Block> tag;
    BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
    private BlockState defaultState;

    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(this, facing);
        return defaultState;
    }

    public boolean isSolid() { return solid; }
    public TagKey<Block> getTag() { return tag; }

    /**
     * Minecraft gives this only to EntityBlock blocks; here every block answers, null without a
     * factory.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }

    public Item asItem() {
        return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
    }
}
