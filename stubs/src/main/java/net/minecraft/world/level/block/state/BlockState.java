// Stand-in for Minecraft's BlockState: a block and, for blocks that have one, its facing.
package net.minecraft.world.level.block.state;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;

public class BlockState {
    private final Block block;
    private final Direction facing;

    public BlockState(Block block, Direction facing) {
        this.block = block;
        this.facing = facing;
    }

    public Block getBlock() { return block; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean isSolid() { return block.isSolid(); }
    public boolean is(Block other) { return block == other; }
    /**
     * One tag per block here, while Minecraft lets a block be in many tags.
     */
    public boolean is(TagKey<Block> tag) { return tag.equals(block.getTag()); }
    public boolean hasBlockEntity() { return block.newBlockEntity(BlockPos.ZERO, this) != null; }
    /**
     * Only air is replaceable here, while Minecraft also lets blocks such as short grass be
     * replaced.
     */
    public boolean canBeReplaced(BlockPlaceContext context) { return isAir(); }
    public RenderShape getRenderShape() { return isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL; }
    /**
     * Uses the position's hash here, while Minecraft derives the seed with Mth.getSeed.
     */
    public long getSeed(BlockPos pos) { return pos.hashCode(); }

    public BlockState withFacing(Direction d) {
        return facing == null || d == null ? this : new BlockState(block, d);
    }

    public BlockState rotate(Rotation rotation) {
        return facing == null ? this : withFacing(rotation.rotate(facing));
    }

    public BlockState mirror(Mirror mirror) {
        return facing == null ? this : withFacing(mirror.mirror(facing));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.facing == facing;
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, facing);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.BLOCK.getKey(block) + (facing == null ? "" : "[facing=" + facing.name().toLowerCase() + "]");
    }
}
