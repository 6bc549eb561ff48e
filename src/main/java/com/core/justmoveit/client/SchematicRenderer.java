package com.core.justmoveit.client;

import com.core.justmoveit.Config;
import com.core.justmoveit.util.SchematicLevel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Renders a SchematicLevel's blocks as a ghost overlay.
 */
public class SchematicRenderer {
    /**
     * The anchor is read once here, so moving the schematic's anchor later does not change where
     * this renderer seeds models.
     */
    private final SchematicLevel schematicLevel;
    private final BlockPos anchor;

    // Track if we need to re-render (when schematic changes)
    private boolean needsUpdate = true;

    public SchematicRenderer(SchematicLevel level) {
        this.schematicLevel = level;
        this.anchor = level.anchor;
    }

    /**
     * Mark the renderer as needing update (call when schematic content changes)
     */
    public void update() {
        this.needsUpdate = true;
    }

    /**
     * Draws every non-air position inside the schematic bounds, then the block entities. Blocks
     * are skipped when they are air, when their registry namespace is on the render blacklist, or
     * when their shape is not MODEL.
     */
    public void render(PoseStack ms, MultiBufferSource bufferSource) {
        Minecraft mc = Minecraft.getInstance();
        // With no world or player nothing is drawn, and renderMode and needsUpdate are left as
        // they were.
        if (mc.level == null || mc.player == null) return;

        BlockRenderDispatcher dispatcher = mc.getBlockRenderer();
        ModelBlockRenderer modelRenderer = dispatcher.getModelRenderer();

        BoundingBox bounds = schematicLevel.getBounds();
        // One random source serves the whole pass. It is reseeded from each block's world
        // position, so model variants stay stable between frames.
        RandomSource random = RandomSource.create();

        // renderMode stays true through both the block pass and the block entity pass, and is
        // reset only after both finish.
        schematicLevel.renderMode = true;

        for (BlockPos localPos : BlockPos.betweenClosed(
                bounds.minX(), bounds.minY(), bounds.minZ(),
                bounds.maxX(), bounds.maxY(), bounds.maxZ())) {

            // For example, local (1,2,3) with anchor (100,64,-20) gives (101,66,-17). This drives
            // seeds only: the schematic holds its blocks at local positions, so model data, culling
            // and light are read there, and the pose below moves only by the local offset.
            BlockPos worldPos = localPos.offset(anchor);
            BlockState state = schematicLevel.getBlockState(localPos);

            if (state.isAir()) continue;

            // Check mod blacklist
            String blockModId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace();
            if (Config.getRenderBlacklist().contains(blockModId)) continue;

            // Other render shapes have no baked model to draw here; block entity visuals come from
            // the separate pass at the end.
            if (state.getRenderShape() != RenderShape.MODEL) continue;

            // Push and pop sit outside the try, so the pose stack stays balanced even when a block
            // throws.
            ms.pushPose();
            ms.translate(localPos.getX(), localPos.getY(), localPos.getZ());

            try {
                BakedModel model = dispatcher.getBlockModel(state);
                BlockEntity be = schematicLevel.getBlockEntity(localPos);

                // Resolve model data from the block entity and the model
                ModelData modelData = ModelData.EMPTY;
                try {
                    if (be != null) {
                        modelData = be.getModelData();
                    }
                    // The model may refine the block entity's data. Any failure falls back to
                    // empty data so the block still draws.
                    modelData = model.getModelData(schematicLevel, localPos, state, modelData);
                } catch (Exception e) {
                    // Silently fallback to empty model data
                    modelData = ModelData.EMPTY;
                }

                // Render each RenderType to handle both solid and translucent parts
                for (net.minecraft.client.renderer.RenderType layer : model.getRenderTypes(state, random, modelData)) {
                    // Use translucent buffer for ghost effect
                    VertexConsumer consumer = bufferSource.getBuffer(net.minecraft.client.renderer.RenderType.translucent());

                    // The same position seed is applied before every layer, so all layers of one
                    // block choose the same model variant.
                    long seed = state.getSeed(worldPos);
                    random.setSeed(seed);

                    // Every layer goes into the translucent buffer; the layer argument only
                    // selects which quads are emitted.
                    modelRenderer.tesselateBlock(
                            schematicLevel, model, state, localPos,
                            ms, consumer, true, random, seed,
                            OverlayTexture.NO_OVERLAY, modelData, layer
                    );
                }
            } catch (Exception e) {
                // Skip blocks that fail to render
            }

            ms.popPose();
        }

        renderBlockEntities(ms, bufferSource);

        schematicLevel.renderMode = false;
        needsUpdate = false;
    }

    /**
     * Render the schematic's block entities with their block entity renderers
     */
    private void renderBlockEntities(PoseStack ms, MultiBufferSource bufferSource) {
        Minecraft mc = Minecraft.getInstance();
        float partialTick = mc.getTimer().getGameTimeDeltaPartialTick(true);

        // Each block entity is translated by its own position with no anchor offset. It must be in
        // the same frame as localPos above for the two passes to line up.
        for (BlockEntity be : schematicLevel.getRenderedBlockEntities()) {
            if (be == null) continue;

            // Check mod blacklist
            BlockState state = be.getBlockState();
            String blockModId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace();
            if (Config.getRenderBlacklist().contains(blockModId)) continue;

            BlockEntityRenderer<BlockEntity> renderer = mc.getBlockEntityRenderDispatcher().getRenderer(be);

            if (renderer != null) {
                BlockPos pos = be.getBlockPos();
                ms.pushPose();
                ms.translate(pos.getX(), pos.getY(), pos.getZ());

                // FULL_BRIGHT packs sky light 15 in the upper 16 bits and block light 15 in the
                // lower, each stored as 15 << 4 = 0xF0.
                try {
                    // Use full-bright light for the ghost effect
                    renderer.render(be, partialTick, ms, bufferSource, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                } catch (Exception e) {
                    // Skip block entities that fail to render
                }

                ms.popPose();
            }
        }
    }

    public boolean isEmpty() {
        // getXSpan is maxX - minX + 1, so this is true only when maxX is one below minX. Y and Z
        // are not checked.
        return schematicLevel.getBounds().getXSpan() == 0;
    }
}
