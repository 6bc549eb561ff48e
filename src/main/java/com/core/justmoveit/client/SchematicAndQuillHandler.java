package com.core.justmoveit.client;

import com.core.justmoveit.client.tools.ToolType;
import com.core.justmoveit.util.AnimationTickHolder;
import com.core.justmoveit.util.Outliner;
import com.core.justmoveit.util.RaycastHelper;
import com.core.justmoveit.util.SchematicLevel;
import com.core.justmoveit.util.VecHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Main handler for the Schematic and Quill tool.
 * Handles rendering, input, and state management for the tool.
 */
public class SchematicAndQuillHandler {

    /**
     * Identity key for the selection outline in the shared Outliner; the same object must be used
     * to chase and to remove it.
     */
    private Object outlineSlot = new Object();
    public BlockPos firstPos;
    public BlockPos secondPos;
    private BlockPos selectedPos;
    private Direction selectedFace;
    private int range = 10;
    private boolean activatedByKey = false; // Only active when opened via keybind
    
    // Paste mode: after capturing, the structure can be placed
    private boolean pasteMode = false;
    
    // Captured structure data (stored in memory, not file)
    private StructureTemplate capturedStructure = null;
    /**
     * Positions relative to the min corner; air is never stored; nbt is null for blocks without a
     * block entity.
     */
    private List<CapturedBlockInfo> capturedBlocks = new ArrayList<>();
    
    // ID of the captured structure, assigned by the server
    private static UUID currentStructureId = null;
    
    /**
     * Store captured block info including NBT for block entities
     */
    private record CapturedBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
    
    // Transformation for the captured structure
    private SchematicTransformation transformation = null;
    private ToolType currentTool = null;
    private ToolSelectionScreen toolSelection = null;
    private Outliner.AABBOutline outline = null;
    private AABB bounds = null;
    private boolean deployed = false;

    private SchematicRenderer[] renderers = new SchematicRenderer[3];

    /**
     * Activates the tool.
     * This opens the capture mode where the player can select an area.
     */
    public void activate() {
        activatedByKey = true;
        pasteMode = false;
        // Start in capture mode
        selectedPos = null;
        firstPos = null;
        secondPos = null;
        bounds = new AABB(0, 0, 0, 1, 1, 1);
        
        // Show initial message
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
        }
    }
    
    /**
     * Set just before each capture and read by deactivate and printInstantly to choose between the
     * cut and copy behaviour.
     */
    private boolean lastWasCutMode = true; // Track if last action was cut (true) or copy (false)
    
    public void deactivate() {
        com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt deactivate");
        
        // If in paste mode from a cut operation, restore the structure
        if (pasteMode && lastWasCutMode && currentStructureId != null) {
            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Restoring cut structure on deactivate");
            com.core.justmoveit.network.NetworkHandler.sendToServer(
                new com.core.justmoveit.network.RestoreStructurePacket(currentStructureId));
        }
        
        activatedByKey = false;
        pasteMode = false;
        selectedPos = null;
        firstPos = null;
        secondPos = null;
        capturedStructure = null;
        capturedBlocks.clear();
        transformation = null;
        toolSelection = null;
        currentTool = null;
        outline = null;
        bounds = null;
        deployed = false;
        currentStructureId = null; // Clear stored ID
        
        // Clear renderers
        for (int i = 0; i < renderers.length; i++) {
            renderers[i] = null;
        }
    }
    
    /**
     * Captures the selected area and cuts (removes) the blocks.
     * After calling this, the tool enters paste mode.
     */
    public void captureAndCut() {
        captureStructure(true);
    }
    
    /**
     * Captures the selected area without removing blocks (copy mode).
     * After calling this, the tool enters paste mode.
     */
    public void captureAndCopy() {
        captureStructure(false);
    }
    
    /**
     * Copies the current selection and enters paste mode.
     * Used to capture blocks for instant printing.
     */
    public void copySelection() {
        if (!isActive() || pasteMode) return;
        if (firstPos == null || secondPos == null) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
            return;
        }
        lastWasCutMode = false; // Track copy mode for deactivate
        captureAndCopy();
    }
    
    /**
     * Sets the current structure ID (received from server after cut/copy).
     * This is how the client syncs its ID with the server.
     */
    public static void setCurrentStructureId(UUID id) {
        com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: setCurrentStructureId called with id={}", id);
        // Static, so one ID is shared by every handler; null means no server ID yet.
        currentStructureId = id;
    }
    
    private void captureStructure(boolean cut) {
        if (firstPos == null || secondPos == null) return;
        
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || player.level() == null) return;
        
        // Clear old UUID - server will send the new one after storing the structure
        currentStructureId = null;
        com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt captureStructure: cleared old structureId, waiting for new ID from server");
        
        // Calculate bounds
        BlockPos min = new BlockPos(
            Math.min(firstPos.getX(), secondPos.getX()),
            Math.min(firstPos.getY(), secondPos.getY()),
            Math.min(firstPos.getZ(), secondPos.getZ())
        );
        BlockPos max = new BlockPos(
            Math.max(firstPos.getX(), secondPos.getX()),
            Math.max(firstPos.getY(), secondPos.getY()),
            Math.max(firstPos.getZ(), secondPos.getZ())
        );
        
        // Both corners are inclusive, hence the +1: x from 3 to 5 gives a width of 3.
        Vec3i size = new Vec3i(
            max.getX() - min.getX() + 1,
            max.getY() - min.getY() + 1,
            max.getZ() - min.getZ() + 1
        );
        
        // Capture structure from world
        capturedStructure = new StructureTemplate();
        // The true argument also captures entities; null means no block type is skipped.
        capturedStructure.fillFromWorld(player.level(), min, size, true, null);
        
        // Collect block info with NBT for block entities
        capturedBlocks.clear();
        // The local snapshot has to be read before the cut branch below sets the same positions to
        // air on this client, or every captured state would be air.
        BlockPos.betweenClosedStream(min, max).forEach(pos -> {
            BlockState state = player.level().getBlockState(pos);
            // Air is left out, so a selection of only air leaves the list empty and setupRenderer
            // builds no preview.
            if (!state.isAir()) {
                // Positions are stored relative to the min corner, so the preview level and bounds
                // both start at the origin.
                BlockPos relativePos = pos.subtract(min);
                // Save block entity NBT if present
                CompoundTag nbt = null;
                BlockEntity be = player.level().getBlockEntity(pos);
                if (be != null) {
                    // Full metadata is saved so loadStatic in setupRenderer can rebuild the block
                    // entity from the tag alone.
                    nbt = be.saveWithFullMetadata(player.level().registryAccess());
                }
                capturedBlocks.add(new CapturedBlockInfo(relativePos, state, nbt));
            }
        });
        
        
        if (cut) {
            // CUT: Remove blocks from world and store in server memory for instant print
            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Sending CutStructurePacket to server");
            com.core.justmoveit.network.NetworkHandler.sendToServer(
                new com.core.justmoveit.network.CutStructurePacket(firstPos, secondPos)
            );
            // This only clears the blocks on the client for immediate feedback; the packet above
            // asks the server to do the cut. UPDATE_ALL sends a block update and notifies clients.
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                player.level().setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            });
        } else {
            // COPY: Store in server memory without removing
            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Sending CopyStructurePacket to server");
            boolean survivalMode = com.core.justmoveit.client.PrinterSettings.get().isSurvivalMode();
            com.core.justmoveit.network.NetworkHandler.sendToServer(
                new com.core.justmoveit.network.CopyStructurePacket(firstPos, secondPos, survivalMode)
            );
        }
        
        // Enter paste mode
        pasteMode = true;
        // Corners are cleared so selection-mode clicks start fresh once the paste ends.
        firstPos = null;
        secondPos = null;
        
        // Setup transformation for the captured structure
        Vec3i structureSize = capturedStructure.getSize();
        if (structureSize == null) {
            bounds = new AABB(0, 0, 0, 1, 1, 1);
            return;
        }
        
        // Bounds sit at the local origin with the template size; the transformation places them in
        // the world.
        bounds = new AABB(0, 0, 0, 
            structureSize.getX(), 
            structureSize.getY(), 
            structureSize.getZ()
        );
        
        outline = new Outliner.AABBOutline();
        outline.setBounds(bounds);
        // Line width 1/16 of a block.
        outline.colored(0x44CC44).lineWidth(1 / 16f);  // Same color as selection
        
        // Create default transformation
        StructurePlaceSettings settings = new StructurePlaceSettings();
        settings.setRotation(Rotation.NONE);
        settings.setMirror(Mirror.NONE);
        transformation = new SchematicTransformation();
        transformation.init(BlockPos.ZERO, settings, bounds);
        // The ghost starts exactly where the blocks were captured.
        transformation.moveTo(min);  // Set initial position to where cut happened
        
        // Preserve deployed state if we are re-capturing after transformations
        boolean autoDeploy = deployed;
        
        // Reset tool selection
        toolSelection = null;
        currentTool = ToolType.MOVE;
        
        // Setup renderers
        setupRenderer();
        
        // Restore deployed state
        if (autoDeploy) {
            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Auto-deploying after re-capture");
            deploy();
        }
    }
    
    
    private void setupRenderer() {
        ClientLevel clientWorld = Minecraft.getInstance().level;
        if (clientWorld == null || capturedBlocks.isEmpty()) return;
        
        SchematicLevel w = new SchematicLevel(clientWorld);
        
        try {
            // Place blocks and block entities into SchematicLevel - Use saved blocks for robustness
            for (CapturedBlockInfo blockInfo : capturedBlocks) {
                w.setBlock(blockInfo.pos(), blockInfo.state(), Block.UPDATE_ALL);
                
                // Load block entity if present and not blacklisted
                if (blockInfo.nbt() != null && blockInfo.state().hasBlockEntity()) {
                    // Check blacklist
                    String modId = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(blockInfo.state().getBlock()).getNamespace();
                    // Block entities from blacklisted namespaces are not loaded; their block
                    // states still render.
                    if (!com.core.justmoveit.Config.getRenderBlacklist().contains(modId)) {
                        BlockEntity be = BlockEntity.loadStatic(blockInfo.pos(), blockInfo.state(), blockInfo.nbt(), clientWorld.registryAccess());
                        if (be != null) {
                            w.setBlockEntity(blockInfo.pos(), be);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On failure slot 0 is not assigned in this call.
            com.core.justmoveit.JustMoveIt.LOGGER.error("Failed to load Schematic for Previewing", e);
            return;
        }
        
        // Only slot 0 is ever filled or rendered.
        this.renderers[0] = new SchematicRenderer(w);
        // Only the placed structure gets a renderer; the other slots stay empty.
        this.renderers[1] = null;
        this.renderers[2] = null;
    }
    
    public void deploy() {
        if (!deployed) {
            LocalPlayer player = Minecraft.getInstance().player;
            boolean creative = player != null && player.isCreative();
            List<ToolType> tools = ToolType.getTools(creative);
            toolSelection = new ToolSelectionScreen(tools, this::equip);
            currentTool = ToolType.MOVE;
            toolSelection.setSelectedElement(ToolType.MOVE);
            
            // Re-anchor to current selection if available
            if (selectedPos != null && transformation != null && bounds != null) {
                // Get size and center for alignment
                net.minecraft.world.phys.Vec3 center = bounds.getCenter();
                // The ghost is centred on the cursor horizontally and sits on it vertically:
                // bounds 5 wide give centre 2.5, cast to 2, so the anchor moves 2 blocks back.
                BlockPos target = selectedPos.offset(-(int)center.x, 0, -(int)center.z);
                transformation.moveTo(target);
            }
        }
        // Set even when already deployed, so calling deploy again never rebuilds the tool screen.
        deployed = true;
    }
    
    /**
     * Instantly prints the captured structure at the target position.
     * Prints at the transformation's anchor (where the user moved the ghost).
     */
    public void printInstantly() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        
        // Need a captured structure and its transformation
        if (capturedStructure == null || transformation == null) return;
        
        // Without the server's structure ID nothing can be placed
        if (currentStructureId == null) {
            com.core.justmoveit.JustMoveIt.LOGGER.warn("JustMoveIt: Cannot print - structureId is null");
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§eWait a moment - server is processing..."), true);
            return;
        }
        
        // Get position from transformation (moved in world view)
        BlockPos targetPos = transformation.getAnchor();
        
        // Always place at target location
        {
            // Standard Placement with basic transforms (Rotate/Flip)
            StructurePlaceSettings settings = transformation.toSettings();
            Rotation rotation = settings.getRotation();
            Mirror mirror = settings.getMirror();
            
            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt Print: targetPos={}, rotation={}, mirror={}, structureId={}", 
                targetPos, rotation, mirror, currentStructureId);
            
            // Place at target position with rotation and mirror
            com.core.justmoveit.network.NetworkHandler.sendToServer(
                new com.core.justmoveit.network.PlaceStructurePacket(targetPos, currentStructureId, rotation, mirror)
            );
            
            // Cleanup or Stay based on mode
            if (lastWasCutMode) {
                deactivate();
                player.displayClientMessage(net.minecraft.network.chat.Component.literal(
                    "Structure placed at " + targetPos
                ), true);
            } else {
                // Copy mode: Keep paste mode active, allow multiple placements
                deployed = false;
                toolSelection = null; // Hide tools
                player.displayClientMessage(net.minecraft.network.chat.Component.literal(
                    "§aStructure copied! §7(Click to place again, M to exit)"
                ), true);
            }
        }
    }
    
    
    /**
     * Deletes all blocks in the current selection area.
     */
    public void deleteSelection() {
        // Only in selection mode with both corners set; paste mode ignores it.
        if (!isActive() || pasteMode) return;
        if (firstPos == null || secondPos == null) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
            return;
        }
        
        // Send delete zone request to server
        com.core.justmoveit.network.NetworkHandler.sendToServer(
            new com.core.justmoveit.network.DeleteZonePacket(firstPos, secondPos)
        );
        
        // Clear selection
        firstPos = null;
        secondPos = null;
    }
    
    /**
     * Requests pickup of all blocks in the current selection area.
     */
    public void pickupSelection() {
        if (!isActive() || pasteMode) return;
        if (firstPos == null || secondPos == null) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
            return;
        }
        
        // Send pickup zone request to server
        com.core.justmoveit.network.NetworkHandler.sendToServer(
            new com.core.justmoveit.network.PickupZonePacket(firstPos, secondPos)
        );
        
        // Clear selection
        firstPos = null;
        secondPos = null;
    }
    

    
    /**
     * Undoes the last built/moved structure by sending an undo packet to server.
     */
    public void undo() {
        // Undo needs the server's ID; without it nothing is sent and the tool stays active.
        if (currentStructureId == null) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.literal("§cNothing to undo!"), true);
            }
            return;
        }
        
        com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Undo requested for structure {}", currentStructureId);
        
        // Send undo packet to server
        com.core.justmoveit.network.NetworkHandler.sendToServer(
            new com.core.justmoveit.network.UndoStructurePacket(currentStructureId)
        );
        
        // Reset tool after undo
        deactivate();
    }
    
    /**
     * Renders the captured structure during paste mode.
     */
    public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera) {
        if (!pasteMode || capturedStructure == null) return;
        
        // Push and pop are paired so the transformation does not leak into later world rendering.
        ms.pushPose();
        
        if (transformation != null) {
            transformation.applyTransformations(ms, camera);
        }
        
        if (renderers[0] != null && com.core.justmoveit.Config.SHOW_PREVIEW_GHOST_BLOCKS.get()) renderers[0].render(ms, buffer);
        
        if (outline != null && bounds != null) {
            // Bounds are reapplied each frame so the outline matches the current bounds.
            outline.setBounds(bounds);
            outline.renderLocal(ms, buffer);
        }
        
        ms.popPose();
    }
    
    // Tool interaction
    private void equip(ToolType tool) {
        this.currentTool = tool;
    }
    
    /**
     * Gets the captured structure (in memory).
     */
    public StructureTemplate getCapturedStructure() {
        return capturedStructure;
    }
    
    /**
     * Checks if a structure has been captured and is ready to paste.
     */
    public boolean hasCapturedStructure() {
        return capturedStructure != null;
    }
    
    public boolean mouseScrolled(double delta) {
        if (!isActive()) return false;
        
        if (pasteMode && transformation != null) {
            // Tool selection: Alt + Scroll
             if (toolSelection != null && KeyBindings.isAltDown()) {
                List<ToolType> tools = ToolType.getTools();
                int currentIndex = tools.indexOf(currentTool);
                // Scroll up selects the previous tool, scroll down the next one
                int newIndex = (currentIndex + (delta > 0 ? -1 : 1) + tools.size()) % tools.size();
                equip(tools.get(newIndex));
                // Keeps the screen's highlight in step with the equipped tool.
                toolSelection.selection = newIndex;
                return true;
            }
            
            // Ctrl + Scroll: Apply Tool Operation (Only if Ctrl)
            if (KeyBindings.isCtrlDown()) {
                switch (currentTool) {
                    case ROTATE:
                        transformation.rotate90(delta > 0);
                        break;
                    case FLIP:
                        transformation.flip(delta > 0 ? net.minecraft.core.Direction.Axis.X : net.minecraft.core.Direction.Axis.Z);
                        break;
                    case MOVE:
                        // Move horizontally along the player's facing direction
                         net.minecraft.world.entity.player.Player player = Minecraft.getInstance().player;
                         net.minecraft.core.Direction facing = player.getDirection();
                         // Signum makes any scroll size move exactly one block, along the
                         // horizontal facing only.
                         transformation.move(facing.getStepX() * (int)Math.signum(delta), 0, facing.getStepZ() * (int)Math.signum(delta));
                        break;
                    case MOVE_Y:
                        transformation.move(0, (int)Math.signum(delta), 0);
                        break;
                    default:
                        break;
                }
                return true;
            }
            
            return false;
        }
        
        // Outside paste mode, scrolling without Ctrl is left to the game.
        if (!KeyBindings.isCtrlDown()) return false;
        
        if (secondPos == null)  // No second corner yet, adjust the free-aim range
            range = (int) Mth.clamp(range + delta, 1, 100);

        if (selectedFace != null && firstPos != null && secondPos != null) {
            // We can only move the pointed plane, being restricted by the intersecting directions as well
            AABB bb = new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos));
            Vec3i vec = selectedFace.getNormal();

            // Invert when marking negative part
            Vec3 projectedView = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            // From inside the selection the scroll direction is inverted so the pointed face still
            // moves the way the player scrolls.
            if (bb.contains(projectedView))
                delta *= -1;

            // Scaling up
            int intDelta =
                (int) (delta > 0 ? Math.ceil(delta) : Math.floor(delta));
            int x = vec.getX() * intDelta;
            int y = vec.getY() * intDelta;
            int z = vec.getZ() * intDelta;

            // Selecting the part from - to (instead of from - away)
            Direction.AxisDirection axisDirection = selectedFace.getAxisDirection();
            // For a negative face the box is shifted so the resize below acts on the min side
            // instead of the max side.
            if (axisDirection == Direction.AxisDirection.NEGATIVE)
                bb = bb.move(-x, -y, -z);

            // Apply new size
            double maxX = Math.max(bb.maxX - x * axisDirection.getStep(), bb.minX);
            double maxY = Math.max(bb.maxY - y * axisDirection.getStep(), bb.minY);
            double maxZ = Math.max(bb.maxZ - z * axisDirection.getStep(), bb.minZ);
            bb = new AABB(bb.minX, bb.minY, bb.minZ, maxX, maxY, maxZ);

            // The corners are rebuilt as min and max, so which corner was placed first is lost.
            firstPos = BlockPos.containing(bb.minX, bb.minY, bb.minZ);
            secondPos = BlockPos.containing(bb.maxX, bb.maxY, bb.maxZ);

            LocalPlayer player = Minecraft.getInstance().player;
            player.displayClientMessage(
                Component.translatable("message.justmoveit.second_corner",
                    String.format("[%d, %d, %d]", secondPos.getX(), secondPos.getY(), secondPos.getZ()),
                    (int)bb.getXsize() + 1,
                    (int)bb.getYsize() + 1,
                    (int)bb.getZsize() + 1
                ), true);

            return true;
        }
        
        // Ctrl+scroll is always consumed in selection mode, even with no face to move.
        return true;
    }

    /**
     * Handles mouse clicks for placement and region selection.
     * @return true if the event was handled (consumed by this tool)
     */
    public boolean onMouseInput(int button, boolean pressed) {
        // Only handle right-click (use key)
        if (!pressed || button != 1) return false;
        if (!isActive()) return false;
        
        LocalPlayer player = Minecraft.getInstance().player;
        
        if (pasteMode && capturedStructure != null) {
            // Handle transformation tools (Rotate/Flip) or Deploy
             if (!deployed) {
                // In paste mode the first right-click pins the ghost and opens the tool selection
                // instead of applying a tool.
                deploy();
                return true;
            }
            
            // Logic for applying transformations
            if (currentTool == ToolType.FINISH) {
                 printInstantly();
                return true;
            } else if (currentTool == ToolType.ROTATE) {
                 transformation.rotate90(true);
                return true;
            } else if (currentTool == ToolType.FLIP) {
                 transformation.flip(net.minecraft.core.Direction.Axis.X); 
                return true;
            }
            // MOVE and MOVE_Y act only on scroll, so clicks with them pass through to the game.
            return false;
        }

        // Shift+right-click clears the corners before any of the steps below can use them.
        if (player.isShiftKeyDown()) {
            // Discard
            discard();
            return true;
        }
        
        // A third click with both corners set cuts; copying goes through copySelection instead.
        if (secondPos != null) {
            // Confirm and cut
            lastWasCutMode = true; // Track cut mode
            captureAndCut();
            return true;
        }
        
        if (selectedPos == null) {
            player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            return true;
        }
        
        // The first click sets the first corner, the second click the second; a third one cuts.
        if (firstPos != null) {
            secondPos = selectedPos;
            player.displayClientMessage(
                Component.translatable("message.justmoveit.second_corner",
                    String.format("[%d, %d, %d]", secondPos.getX(), secondPos.getY(), secondPos.getZ()),
                    Math.abs(secondPos.getX() - firstPos.getX()) + 1,
                    Math.abs(secondPos.getY() - firstPos.getY()) + 1,
                    Math.abs(secondPos.getZ() - firstPos.getZ()) + 1
                ), true);
            return true;
        }
        
        firstPos = selectedPos;
        player.displayClientMessage(
            Component.translatable("message.justmoveit.first_corner",
                String.format("[%d, %d, %d]", firstPos.getX(), firstPos.getY(), firstPos.getZ())
            ), true);
        
        return true;
    }
    
    public void discard() {
        // Just reset selection
        LocalPlayer player = Minecraft.getInstance().player;
        firstPos = null;
        secondPos = null;
        player.displayClientMessage(Component.translatable("message.justmoveit.placement_cancelled"), true);
    }

    public void tick() {
        if (!isActive()) return;
        
        LocalPlayer player = Minecraft.getInstance().player;

        // With Ctrl held the target is a point range blocks along the view, regardless of blocks
        // in the way.
        if (KeyBindings.isCtrlDown()) {
            float pt = AnimationTickHolder.getPartialTicks();
            Vec3 targetVec = player.getEyePosition(pt).add(player.getLookAngle().scale(range));
            selectedPos = BlockPos.containing(targetVec);
        } else {
            
            BlockHitResult trace = rayTrace(player, 75);

            if (trace != null && trace.getType() == HitResult.Type.BLOCK) {
                BlockPos hit = trace.getBlockPos();
                boolean replaceable = player.level().getBlockState(hit)
                    .canBeReplaced(new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND, trace)));

                // On a top or bottom face of a non-replaceable block the target steps outward, so
                // aiming at a floor selects the space above it; side faces and replaceable blocks
                // select the hit block itself.
                if (trace.getDirection()
                    .getAxis()
                    .isVertical() && !replaceable)
                    hit = hit.relative(trace.getDirection());
                selectedPos = hit;
            } else
                selectedPos = null;
        }

        if (pasteMode && capturedStructure != null) {
            // In paste mode the selection outline is removed so only the ghost outline remains.
            Outliner.getInstance().remove(outlineSlot);

            // Update transformation (animation ticks, etc)
            if (transformation != null)
                transformation.tick();
            
            // Update transform to follow mouse
            if (!deployed && selectedPos != null && transformation != null && bounds != null) {
                // Get size and center for alignment
                net.minecraft.world.phys.Vec3 center = bounds.getCenter();
                BlockPos target = selectedPos.offset(-(int)center.x, 0, -(int)center.z);
                transformation.moveTo(target);
            }
            
            if (toolSelection != null) {
                 toolSelection.focused = KeyBindings.isAltDown();
                 toolSelection.update();
            }
            return;
        }
            

        // The highlighted face is recomputed every tick and stays null until both corners exist.
        selectedFace = null;

        // Selection mode
        if (secondPos != null && firstPos != null) {
            // expandTowards covers the far corner's block, and the 0.45 margin makes faces easier
            // to hit.
            AABB bb = new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos))
                .expandTowards(1, 1, 1)
                .inflate(.45);

            Vec3 projectedView = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            boolean inside = bb.contains(projectedView);

            RaycastHelper.PredicateTraceResult result = RaycastHelper.rayTraceUntil(player, 70,
                pos -> inside ^ bb.contains(VecHelper.getCenterOf(pos))
            );

            if (!result.missed())
                selectedFace = inside ? result.getFacing()
                    .getOpposite() : result.getFacing();
        }

        AABB currentSelectionBox = getCurrentSelectionBox();

        if (currentSelectionBox != null && com.core.justmoveit.Config.SHOW_SELECTION_OUTLINE.get()) {
            // Selection box color: green (0x44CC44)
            int outlineColor = 0x44CC44;

            if (secondPos != null) {
                // Confirmed selection
                outlineColor = KeyBindings.COPY.isDown() ? 0x44CC44 : 0x44CC44;
            }
            
            // Apply color and line width
            Outliner.getInstance()
                .chaseAABB(outlineSlot, currentSelectionBox)
                .colored(outlineColor)
                .lineWidth(1 / 16f)
                .highlightFace(selectedFace);
        }
    }

    private BlockHitResult rayTrace(Player player, double range) {
        Vec3 start = player.getEyePosition(1);
        Vec3 end = start.add(player.getLookAngle().scale(range));
        // Block outline shapes are traced and fluids are ignored, so aiming through water hits the
        // block behind it.
        return player.level().clip(
            new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    private AABB getCurrentSelectionBox() {
        if (secondPos == null) {
            if (firstPos == null)
                return selectedPos == null ? null : new AABB(selectedPos);
            return (selectedPos == null) ? new AABB(firstPos)
                : new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(selectedPos)).expandTowards(1, 1, 1);
        }
        return new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos)).expandTowards(1, 1, 1);
    }

    public boolean isActive() {
        // Only active when explicitly activated via keybind or menu
        if (!activatedByKey || !isPresent())
            return false;
        
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            return false;
        
        // Disable when holding ANY item (allows inventory/hotbar access and prevents accidents)
        ItemStack mainHand = player.getMainHandItem();
        // Any held item turns the tool off, so normal item use is never intercepted.
        if (!mainHand.isEmpty())
            return false;
        
        return true;
    }
    
    private boolean isPresent() {
        // An open screen also turns the tool off, so input in menus is not consumed.
        return Minecraft.getInstance() != null && Minecraft.getInstance().level != null
            && Minecraft.getInstance().screen == null;
    }
    
    // Accessors
    public SchematicTransformation getTransformation() {
        return transformation;
    }
    
    public ToolSelectionScreen getToolSelectionScreen() {
        return toolSelection;
    }
    
    public BlockPos getSelectedPos() {
        return selectedPos;
    }
    
    public void setSelectedPos(BlockPos pos) {
        this.selectedPos = pos;
    }
    
    public boolean isDeployed() {
        return deployed;
    }
    
    public AABB getBounds() {
        return bounds;
    }
    
    public ToolType getCurrentTool() {
        return currentTool;
    }
}
