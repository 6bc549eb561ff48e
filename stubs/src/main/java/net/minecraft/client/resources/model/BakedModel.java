// Stand-in for Minecraft's BakedModel: every block is drawn in the solid layer.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BakedModel {
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        return data;
    }

    public List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        // Minecraft gives each state its own layers, such as translucent glass.
        return List.of(RenderType.solid());
    }
}
