// Stand-in for Minecraft's BlockHitResult: the block a ray hit and the face it entered through.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Type type, Direction direction, BlockPos blockPos) {
        this.type = type;
        this.direction = direction;
        this.blockPos = blockPos;
    }

    @Override
    public Type getType() { return type; }
    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
