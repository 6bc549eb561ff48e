/*
 * Prints a stored structure on the server. place looks up the structure by ID and works out each
 * block's world position and state by mirroring, rotating and offsetting by target. The collision
 * mode then filters the blocks, and the SOLID_WITH_EMPTY mode also marks the box's other blocks
 * for clearing. In survival it charges a copy's blocks against inventory and, when asked, an ME
 * network. Only after every check passes does it capture the old blocks for undo, change the world
 * and reply with the ID.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.Config;
import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.client.PrinterSettings;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.integration.ae2.AE2Integration;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Places a stored structure with its origin block at target, mirrored then turned about that
 * block's centre, under the printer settings in their exchanged form.
 */
public record PlaceStructurePacket(BlockPos target, UUID id, Rotation rotation, Mirror mirror,
        int replaceMode, int settingsFlags) implements CustomPacketPayload {

    public static final Type<PlaceStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "place_structure"));

    /**
     * Field order on the wire is target, ID, rotation, mirror, replace mode, flags; the reader
     * must keep it.
     */
    public static final StreamCodec<FriendlyByteBuf, PlaceStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeBlockPos(pkt.target);
            buf.writeUUID(pkt.id);
            buf.writeEnum(pkt.rotation);
            buf.writeEnum(pkt.mirror);
            buf.writeInt(pkt.replaceMode);
            buf.writeInt(pkt.settingsFlags);
        },
        buf -> new PlaceStructurePacket(buf.readBlockPos(), buf.readUUID(), buf.readEnum(Rotation.class),
            buf.readEnum(Mirror.class), buf.readInt(), buf.readInt())
    );

    /**
     * Takes the printer settings as they stand now.
     */
    public PlaceStructurePacket(BlockPos target, UUID id, Rotation rotation, Mirror mirror) {
        // The settings are read when the packet is built, so later changes to PrinterSettings do
        // not affect a packet already made.
        this(target, id, rotation, mirror, PrinterSettings.get().getReplaceModeOrdinal(), PrinterSettings.get().getSettingsFlags());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PlaceStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> place((ServerPlayer) context.player(), packet));
    }

    static void place(ServerPlayer player, PlaceStructurePacket packet) {
        ServerLevel level = player.serverLevel();
        StructureStorage.StoredStructure structure = StructureStorage.get(level).getStructure(packet.id);
        // An unknown ID ends the placement before any world change.
        if (structure == null) {
            player.displayClientMessage(Component.translatable("message.justmoveit.structure_not_found"), true);
            return;
        }
        Config.CollisionMode collisionMode = Config.COLLISION_MODE.get();
        PrinterSettings.ReplaceMode replaceMode = PrinterSettings.replaceModeFromOrdinal(packet.replaceMode);
        boolean protect = PrinterSettings.protectEntitiesFromFlags(packet.settingsFlags);

        // Where each block lands, and which of them the collision rules let through
        Set<BlockPos> landing = new HashSet<>();
        List<BlockData> placements = new ArrayList<>();
        int collisions = 0;
        for (BlockData block : structure.blocks) {
            BlockPos local = block.pos();
            // Example: local (2,0,1) with FRONT_BACK becomes (-2,0,1); CLOCKWISE_90 maps (x,y,z)
            // to (-z,y,x), giving (-1,0,-2); with target (10,64,10) the block lands at (9,64,8).
            BlockPos mirrored = new BlockPos(packet.mirror == Mirror.FRONT_BACK ? -local.getX() : local.getX(), local.getY(),
                packet.mirror == Mirror.LEFT_RIGHT ? -local.getZ() : local.getZ());
            BlockPos pos = packet.target.offset(mirrored.rotate(packet.rotation));
            // The state is mirrored before it is rotated, the same order as the position.
            BlockState state = block.state().mirror(packet.mirror).rotate(packet.rotation);
            // Skipped blocks still count as landing spots, so the SOLID_WITH_EMPTY pass spans the
            // whole structure and never clears a spot a block was meant for.
            landing.add(pos);
            // Any non-air block counts as a collision in every mode; outside REPLACE the block
            // stays in placements, and PREVENT rejects the whole print just below.
            if (!level.getBlockState(pos).isAir()) {
                collisions++;
                if (collisionMode == Config.CollisionMode.REPLACE && !replaces(level, pos, state.isSolid(), replaceMode, protect)) {
                    continue;
                }
            }
            placements.add(new BlockData(state, pos, block.nbt()));
        }
        // This check comes after the loop but before any change, so a blocked print leaves the
        // world and the inventory untouched.
        if (collisionMode == Config.CollisionMode.PREVENT && collisions > 0) {
            player.displayClientMessage(Component.translatable("message.justmoveit.placement_blocked", collisions), true);
            return;
        }

        // SOLID_WITH_EMPTY also empties what stands in the structure's box where it has no block
        List<BlockPos> cleared = new ArrayList<>();
        if (collisionMode == Config.CollisionMode.REPLACE && replaceMode == PrinterSettings.ReplaceMode.SOLID_WITH_EMPTY) {
            // The box is the smallest one around all landing positions, and only blocks inside it
            // that the structure does not cover are cleared.
            BoundingBox box = BoundingBox.encapsulatingPositions(landing).orElseThrow();
            for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                if (!landing.contains(pos) && !level.getBlockState(pos).isAir() && !(protect && level.getBlockEntity(pos) != null)) {
                    cleared.add(pos.immutable());
                }
            }
        }

        // In survival a copy costs its blocks' items; a cut structure is the moved blocks themselves
        List<ItemStack> taken = new ArrayList<>();
        // Charging needs the survival flag and a non-creative player, and applies only to copies,
        // whose origin is null; a cut structure is never charged.
        if (PrinterSettings.survivalModeFromFlags(packet.settingsFlags) && !player.isCreative() && structure.origin == null) {
            boolean useME = PrinterSettings.useMESystemFromFlags(packet.settingsFlags);
            boolean skipMissing = PrinterSettings.skipMissingFromFlags(packet.settingsFlags);
            Map<Item, Integer> required = countItems(placements);
            Map<Item, Integer> lacking = new LinkedHashMap<>();
            Map<Item, Long> budget = new LinkedHashMap<>();
            // Each item's budget starts at what the inventory holds, and lacking records only the
            // shortfall, which is what the ME network is asked about.
            required.forEach((item, count) -> {
                int held = countInInventory(player.getInventory(), item);
                budget.put(item, (long) held);
                if (held < count) {
                    lacking.put(item, count - held);
                }
            });
            if (useME && !lacking.isEmpty()) {
                AE2Integration.checkMEAvailability(player, lacking).forEach((item, count) -> budget.merge(item, count, Long::sum));
            }
            // Blocks are paid for in order; those no item is left for drop out
            int wanted = placements.size();
            // Each placement takes one from its item's budget and drops out once the budget goes
            // below zero; with three stone blocks and a budget of 2, the budgets go 1, 0, -1, so
            // the third block is skipped.
            placements.removeIf(placement -> budget.merge(placement.state().getBlock().asItem(), -1L, Long::sum) < 0);
            int missing = wanted - placements.size();
            // With skipMissing the print goes ahead with only the paid blocks; otherwise nothing
            // is taken or placed.
            if (missing > 0 && !skipMissing) {
                player.displayClientMessage(Component.translatable("message.justmoveit.missing_items", missing), true);
                return;
            }
            // Counting again after the filter charges only for blocks that will be placed; the
            // inventory pays first and the ME network covers the rest.
            countItems(placements).forEach((item, count) -> {
                int fromInventory = takeFromInventory(player.getInventory(), item, count);
                if (fromInventory < count) {
                    AE2Integration.extractFromME(player, item, count - fromInventory, false);
                }
                taken.add(new ItemStack(item, count));
            });
        }

        // What is changed is recorded first, for undo
        List<BlockData> previous = new ArrayList<>();
        // Cleared blocks are captured before the placements; capturing with ZERO as the origin
        // keeps world positions in the undo list.
        for (BlockPos pos : cleared) {
            previous.add(StructureStorage.capture(level, pos, BlockPos.ZERO));
            level.removeBlockEntity(pos);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // With preservation off, blocks are placed without their block entity tags.
        boolean preserve = Config.PRESERVE_BLOCK_ENTITIES.get();
        for (BlockData placement : placements) {
            previous.add(StructureStorage.capture(level, placement.pos(), BlockPos.ZERO));
            StructureStorage.setBlock(level, placement.pos(), placement.state(), preserve ? placement.nbt() : null);
        }
        // Each placement overwrites the undo data and the taken items, so only the latest print of
        // this structure can be undone.
        structure.previous = previous;
        structure.takenItems = taken;
        if (structure.origin != null) {
            // Marking a cut structure as placed makes RestoreStructurePacket leave it alone from
            // then on.
            structure.placed = true;
        }
        if (Config.LOG_STRUCTURE_OPERATIONS.get()) {
            JustMoveIt.LOGGER.info("JustMoveIt: {} placed {} blocks of {} at {}, rotation={}, mirror={}, items taken={}",
                player.getId(), placements.size(), packet.id, packet.target, packet.rotation, packet.mirror, taken);
        }
        player.displayClientMessage(Component.translatable("message.justmoveit.placed_blocks", placements.size()), true);
        // The client may have left paste mode already; with the ID it can still undo
        NetworkHandler.sendToClient(player, new StructureIdPacket(packet.id));
    }

    /**
     * Whether a block may take the place of the non-air block at pos under the REPLACE collision
     * mode.
     */
    private static boolean replaces(ServerLevel level, BlockPos pos, boolean solid, PrinterSettings.ReplaceMode mode, boolean protect) {
        // Protection refuses any block that has a block entity, whatever the mode.
        if (protect && level.getBlockEntity(pos) != null) {
            return false;
        }
        return switch (mode) {
            case DONT_REPLACE -> false;
            case SOLID_WITH_SOLID -> solid;
            // Both modes let any block replace what stands there; SOLID_WITH_EMPTY differs only by
            // the clearing pass in place.
            case SOLID_WITH_ANY, SOLID_WITH_EMPTY -> true;
        };
    }

    private static Map<Item, Integer> countItems(List<BlockData> blocks) {
        // LinkedHashMap keeps the order in which items are first met, so charging follows the
        // structure's block order.
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (BlockData block : blocks) {
            counts.merge(block.state().getBlock().asItem(), 1, Integer::sum);
        }
        return counts;
    }

    private static int countInInventory(Inventory inventory, Item item) {
        int count = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) {
                count += inventory.getItem(i).getCount();
            }
        }
        return count;
    }

    /**
     * Takes up to count of the item from the inventory and returns how many it took.
     */
    private static int takeFromInventory(Inventory inventory, Item item, int count) {
        int taken = 0;
        // Takes from slots in order and stops once count is reached; needing 70 with stacks of 64
        // and 10 takes 64, then 6.
        for (int i = 0; i < inventory.getContainerSize() && taken < count; i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(item)) {
                int n = Math.min(count - taken, stack.getCount());
                stack.shrink(n);
                taken += n;
            }
        }
        return taken;
    }
}
