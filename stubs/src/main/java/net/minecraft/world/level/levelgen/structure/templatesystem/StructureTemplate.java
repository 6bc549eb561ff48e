// Stand-in for Minecraft's StructureTemplate: keeps only the size of the captured area.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);

    public void fillFromWorld(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        this.size = size;
    }

    public Vec3i getSize() {
        return size;
    }
}
