package com.core.justmoveit.client;

import com.core.justmoveit.util.Outliner;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side event handler for Just Move It
 */
@EventBusSubscriber(modid = "justmoveit", value = Dist.CLIENT)
public class CreateSchematicEventHandler {

    /**
     * A single handler serves the whole client; getHandler hands out this same instance.
     */
    private static final SchematicAndQuillHandler handler = new SchematicAndQuillHandler();

    /**
     * Client tick event - update handler and process key inputs
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        // Handler state advances before key presses are read, so actions below see this tick's
        // state.
        handler.tick();
        Outliner.getInstance().tick();

        // Check key bindings
        if (KeyBindings.ACTIVATE_RELOCATION.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Without a player the press is still consumed, so it is not replayed later.
            if (mc.player != null) {
                if (handler.isActive()) {
                    handler.deactivate();
                } else {
                    handler.activate();
                }
            }
        }

        // Z key for undo
        if (KeyBindings.UNDO.consumeClick()) {
            handler.undo();
        }

        // P key for quick print
        if (KeyBindings.QUICK_PRINT.consumeClick()) {
            handler.printInstantly();
        }

        // C key for copy
        if (KeyBindings.COPY.consumeClick()) {
            handler.copySelection();
        }

        // Open printer settings screen (G key)
        if (KeyBindings.PRINTER_SETTINGS.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Opens only when no other screen is showing, so it never replaces an open GUI.
            if (mc.player != null && mc.screen == null) {
                com.core.justmoveit.client.PrinterSettingsScreen.open();
            }
        }

        // Delete key - delete selected blocks
        if (KeyBindings.DELETE_ZONE.consumeClick()) {
            handler.deleteSelection();
        }

        // V key - pick up blocks
        if (KeyBindings.PICKUP_ZONE.consumeClick()) {
            handler.pickupSelection();
        }
    }

    /**
     * Mouse scroll event - handle tool switching and hotbar cycling
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Cancelling keeps vanilla from also scrolling the hotbar when the handler uses the
        // scroll.
        if (handler.mouseScrolled(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    /**
     * Mouse button event - handle left/right clicks
     */
    @SubscribeEvent
    public static void onMouseInput(InputEvent.MouseButton.Pre event) {
        // Only a press passes true; release and repeat pass false.
        if (handler.onMouseInput(event.getButton(),
                event.getAction() == GLFW.GLFW_PRESS)) {
            event.setCanceled(true);
        }
    }

    /**
     * Render level event - render selection outline and structure preview
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Render after particles so it shows on top
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            // This event fires once per render stage; without this check everything would be drawn
            // several times a frame.
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // Always render structure preview (works independently of handler state)
        if (handler.hasCapturedStructure()) {
            MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
            handler.render(
                    event.getPoseStack(),
                    bufferSource,
                    event.getCamera().getPosition());
            // Flushes the preview inside this stage; buffered geometry left unflushed would be
            // drawn at some later point, not here.
            bufferSource.endBatch();
        }

        // Always render outliners
        if (mc.player != null) {
            MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
            Outliner.getInstance().render(
                    event.getPoseStack(),
                    bufferSource,
                    event.getCamera().getPosition());
            bufferSource.endBatch();
        }
    }

    /**
     * Render GUI layer
     */
    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        // This event fires once per HUD layer; the wheel is drawn after the hotbar's alone.
        if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) {
            return;
        }

        // Render tool selection wheel if in selection mode
        ToolSelectionScreen toolSelection = handler.getToolSelectionScreen();
        // Null when no selection wheel is active, so nothing is drawn then.
        if (toolSelection != null) {
            float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            toolSelection.renderPassive(event.getGuiGraphics(), partialTick);
        }
    }

    /**
     * Get the handler for external access
     */
    public static SchematicAndQuillHandler getHandler() {
        return handler;
    }
}
