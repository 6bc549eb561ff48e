// Stand-in for Minecraft's ModelBlockRenderer: writes a unit cube through the pose for any block the level holds.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public void tesselateBlock(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack ms,
            VertexConsumer consumer, boolean checkSides, RandomSource random, long seed, int overlay, ModelData data,
            RenderType renderType) {
        // Model, state, light and checkSides are ignored, so all six faces are written, while
        // Minecraft skips hidden faces.
        Matrix4f m = ms.last().pose();
        for (int axis = 0; axis < 3; axis++)
            for (int side = 0; side < 2; side++)
                for (int corner = 0; corner < 4; corner++) {
                    float[] v = new float[3];
                    v[axis] = side;
                    v[(axis + 1) % 3] = corner >> 1;
                    v[(axis + 2) % 3] = (corner ^ corner >> 1) & 1;
                    consumer.addVertex(m, v[0], v[1], v[2]).setColor(1, 1, 1, 1);
                }
    }
}
