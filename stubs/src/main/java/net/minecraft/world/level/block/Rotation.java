// Stand-in for Minecraft's Rotation: quarter turns seen from above.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Rotation getRotated(Rotation other) {
        return values()[(ordinal() + other.ordinal()) % 4];
    }

    public Direction rotate(Direction d) {
        if (d.getAxis().isVertical()) return d;
        BlockPos turned = new BlockPos(d.getStepX(), 0, d.getStepZ()).rotate(this);
        return Direction.getNearest(turned.getX(), 0, turned.getZ());
    }
}
