// Stand-in for Minecraft's BoundingBox: an inclusive box of block positions.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public BoundingBox(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
    }

    public static Optional<BoundingBox> encapsulatingPositions(Iterable<BlockPos> positions) {
        BoundingBox box = null;
        for (BlockPos p : positions)
            box = box == null ? new BoundingBox(p) : new BoundingBox(Math.min(box.minX, p.getX()), Math.min(box.minY, p.getY()),
                Math.min(box.minZ, p.getZ()), Math.max(box.maxX, p.getX()), Math.max(box.maxY, p.getY()), Math.max(box.maxZ, p.getZ()));
        return Optional.ofNullable(box);
    }

    public int getXSpan() {
        return maxX - minX + 1;
    }
}
