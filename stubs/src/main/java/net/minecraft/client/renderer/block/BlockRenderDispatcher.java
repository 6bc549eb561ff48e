// Stand-in for Minecraft's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    private final BakedModel model = new BakedModel();

    public ModelBlockRenderer getModelRenderer() { return modelRenderer; }
    /**
     * One model for every state, unlike Minecraft.
     */
    public BakedModel getBlockModel(BlockState state) { return model; }
}
