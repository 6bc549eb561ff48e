// Stand-in for Minecraft's Mirror: LEFT_RIGHT flips north and south, FRONT_BACK flips east and west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Direction mirror(Direction d) {
        return (this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z)
            || (this == FRONT_BACK && d.getAxis() == Direction.Axis.X) ? d.getOpposite() : d;
    }
}
