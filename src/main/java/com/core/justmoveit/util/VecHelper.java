/*
 * Turns a block position into the point at the middle of that block.
 */
package com.core.justmoveit.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class VecHelper {

    public static Vec3 getCenterOf(BlockPos pos) {
        return Vec3.atLowerCornerOf(pos).add(.5, .5, .5);
    }
}
