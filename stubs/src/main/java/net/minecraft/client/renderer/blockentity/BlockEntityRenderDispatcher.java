// Stand-in for Minecraft's BlockEntityRenderDispatcher: no block entity has a renderer of its own.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        // Minecraft returns the renderer registered for the type, such as a chest's.
        return null;
    }
}
