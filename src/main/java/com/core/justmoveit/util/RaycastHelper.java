/*
 * Finds the first block along the player's line of sight that a caller's predicate accepts, within
 * a given range, and reports which face of that block the ray entered through. It moves through
 * the block grid one block boundary at a time. For each axis it keeps the distance along the ray
 * to the next boundary on that axis, so no block the ray touches is skipped. When the range runs
 * out first, the result is a miss, with both position and face null.
 */
package com.core.justmoveit.util;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class RaycastHelper {

    /**
     * Walks the player's view ray block by block, in the order the ray enters them, and stops at
     * the first position the predicate accepts.
     */
    public static PredicateTraceResult rayTraceUntil(Player player, double range, Predicate<BlockPos> predicate) {
        Vec3 start = player.getEyePosition(1);
        Vec3 dir = player.getLookAngle();
        double[] origin = {start.x, start.y, start.z};
        double[] step = {dir.x, dir.y, dir.z};
        // Math.floor is used rather than a plain cast so that negative coordinates land in the
        // right block: -0.3 gives -1, where a cast would give 0.
        int[] cell = {(int) Math.floor(start.x), (int) Math.floor(start.y), (int) Math.floor(start.z)};
        double[] next = new double[3];
        for (int i = 0; i < 3; i++) {
            // Distance along the ray to the first boundary on each axis; infinite when parallel.
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
                : ((step[i] > 0 ? cell[i] + 1 : cell[i]) - origin[i]) / step[i];
        }
        // The block the ray starts in counts as entered through the face it points away from.
        Direction entered = Direction.getNearest(-dir.x, -dir.y, -dir.z);
        double travelled = 0;
        while (travelled <= range) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (predicate.test(pos))
                return new PredicateTraceResult(pos, entered);
            // Picks the axis whose next boundary is nearest along the ray; on a tie the later axis
            // wins.
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            // travelled is the distance at which the ray enters the new block, so the loop stops
            // once a block starts beyond range.
            travelled = next[axis];
            int sign = step[axis] > 0 ? 1 : -1;
            cell[axis] += sign;
            // The look vector has length one, so these are distances in blocks. An eye at x 3.2
            // looking straight along +X reaches x 4 after 0.8. Each later X boundary is 1 / 1 = 1
            // further on, at 1.8, then 2.8.
            next[axis] += sign / step[axis];
            // Moving towards +X the ray enters the next block through its west face, and so on.
            entered = Direction.getNearest(axis == 0 ? -sign : 0, axis == 1 ? -sign : 0, axis == 2 ? -sign : 0);
        }
        // A miss carries a null face as well as a null position.
        return new PredicateTraceResult(null, null);
    }

    public static class PredicateTraceResult {
        private final BlockPos pos;
        private final Direction facing;

        PredicateTraceResult(BlockPos pos, Direction facing) {
            this.pos = pos;
            this.facing = facing;
        }

        public Direction getFacing() {
            return facing;
        }

        public boolean missed() {
            return pos == null;
        }
    }
}
