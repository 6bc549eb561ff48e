/*
 * Client payload that asks the server to take out the box between two corners. The handler works
 * on the server thread. It orders the corners and passes them to areaRefused, then gathers the
 * non-air blocks. After the block-count checks it stops Create kinetics and captures each block
 * relative to the minimum corner. It then clears the area with attachable blocks first, stores the
 * captured list under a new UUID and returns that ID with StructureIdPacket. areaRefused,
 * stopKinetics and isAttachable are package-level so the other area operations can reuse them.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.Config;
import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Takes the blocks of an area out of the world and stores them, with the area's minimum corner as
 * their origin, so they can be placed elsewhere or put back.
 */
public record CutStructurePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    /**
     * The payload is identified as justmoveit:cut_structure; the codec writes start before end and
     * reads them back in the same order, which the record's constructor order relies on.
     */
    public static final Type<CutStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "cut_structure"));

    public static final StreamCodec<FriendlyByteBuf, CutStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeBlockPos(pkt.start);
            buf.writeBlockPos(pkt.end);
        },
        buf -> new CutStructurePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CutStructurePacket packet, IPayloadContext context) {
        // enqueueWork moves the world access onto the main server thread.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            // Per-axis min and max let the corners come in any order; start (5,70,-2) and end
            // (1,64,3) give min (1,64,-2) and max (5,70,3).
            BlockPos min = new BlockPos(
                Math.min(packet.start.getX(), packet.end.getX()),
                Math.min(packet.start.getY(), packet.end.getY()),
                Math.min(packet.start.getZ(), packet.end.getZ())
            );
            BlockPos max = new BlockPos(
                Math.max(packet.start.getX(), packet.end.getX()),
                Math.max(packet.start.getY(), packet.end.getY()),
                Math.max(packet.start.getZ(), packet.end.getZ())
            );

            // Refusals come before anything is changed
            if (areaRefused(player, level, min, max)) return;

            // Bedrock stays in place unless the config allows moving it
            boolean allowBedrock = Config.ALLOW_BEDROCK_RELOCATION.get();
            List<BlockPos> positions = new ArrayList<>();
            // betweenClosedStream reuses one mutable position, so each kept one is copied with
            // immutable() before it goes into the list.
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                BlockState state = level.getBlockState(pos);
                if (!state.isAir() && (allowBedrock || !state.is(Blocks.BEDROCK))) {
                    positions.add(pos.immutable());
                }
            });
            // Only the blocks that will really move count against the limit, so a mostly empty
            // large box can still pass.
            if (positions.size() > Config.MAX_BLOCK_COUNT.get()) {
                player.displayClientMessage(Component.translatable("message.justmoveit.too_many_blocks",
                    positions.size(), Config.MAX_BLOCK_COUNT.get()), true);
                return;
            }
            if (positions.isEmpty()) {
                player.displayClientMessage(Component.translatable("message.justmoveit.no_blocks_to_copy"), true);
                return;
            }

            // Stop Create kinetic networks first, so the stored blocks are at rest
            stopKinetics(level, positions);

            // Capturing comes after the kinetics are stopped and before any removal, and toList
            // makes a separate list, so the sort below does not reorder the stored blocks.
            List<BlockData> blocks = positions.stream().map(pos -> StructureStorage.capture(level, pos, min)).toList();

            // Attachable blocks (torches, doors, crops, ...) go first, so none of them is left
            // without its support and drops
            positions.sort(Comparator.comparing(pos -> !isAttachable(level.getBlockState(pos))));
            for (BlockPos pos : positions) {
                level.removeBlockEntity(pos);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 50);
            }

            // The minimum corner becomes the structure's origin, which marks it as a cut that can
            // be put back.
            UUID structureId = StructureStorage.get(level).storeStructure(blocks, min);
            if (Config.LOG_STRUCTURE_OPERATIONS.get()) {
                // The log names the player by entity ID.
                JustMoveIt.LOGGER.info("JustMoveIt: {} cut {} blocks from {} as {}", player.getId(), blocks.size(), min, structureId);
            }
            player.displayClientMessage(Component.translatable("message.justmoveit.cut_blocks", blocks.size()), true);
            NetworkHandler.sendToClient(player, new StructureIdPacket(structureId));
        });
    }

    /**
     * Tells the player why an area may not be taken, and answers true, when it is past the size
     * limits or in chunks that are not loaded. Cut, copy, delete and pickup ask it before they
     * read a block.
     */
    static boolean areaRefused(ServerPlayer player, ServerLevel level, BlockPos min, BlockPos max) {
        // Sizes are inclusive of both corners; min x 1 and max x 5 give a width of 5.
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        int sizeZ = max.getZ() - min.getZ() + 1;
        if (sizeX > Config.MAX_SELECTION_SIZE_X.get() || sizeY > Config.MAX_SELECTION_SIZE_Y.get()
                || sizeZ > Config.MAX_SELECTION_SIZE_Z.get()) {
            player.displayClientMessage(Component.translatable("message.justmoveit.selection_too_large",
                sizeX, sizeY, sizeZ, Config.MAX_SELECTION_SIZE_X.get(), Config.MAX_SELECTION_SIZE_Y.get(),
                Config.MAX_SELECTION_SIZE_Z.get()), true);
            return true;
        }
        // hasChunksAt checks every chunk the box touches, not just the corner chunks.
        if (Config.REQUIRE_LOADED_CHUNKS.get() && !level.hasChunksAt(min, max)) {
            player.displayClientMessage(Component.translatable("message.justmoveit.chunks_not_loaded"), true);
            return true;
        }
        return false;
    }

    /**
     * Stops Create's kinetic block entities at these positions, so nothing is left turning when
     * their blocks go; does nothing without Create.
     */
    static void stopKinetics(ServerLevel level, List<BlockPos> positions) {
        // The Create class is referenced only inside this check, so the loop over block entities
        // is skipped entirely without Create.
        if (JustMoveIt.isCreateLoaded()) {
            for (BlockPos pos : positions) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof com.simibubi.create.content.kinetics.base.KineticBlockEntity kbe) {
                    // The network is detached and the source dropped before the speed is zeroed,
                    // and setChanged marks the block entity for saving in that stopped state.
                    kbe.detachKinetics();
                    kbe.removeSource();
                    kbe.setSpeed(0);
                    kbe.setChanged();
                }
            }
        }
    }

    /** Blocks that need a support (torches, doors, crops, ...), removed before the rest. */
    static boolean isAttachable(BlockState state) {
        Block block = state.getBlock();
        // Matches by block tag or by block class, so blocks from other mods that use these tags or
        // extend these classes are treated the same.
        return state.is(BlockTags.CROPS) || state.is(BlockTags.SAPLINGS) || state.is(BlockTags.FLOWERS) ||
            state.is(BlockTags.DOORS) || state.is(BlockTags.BUTTONS) || state.is(BlockTags.RAILS) ||
            state.is(BlockTags.PRESSURE_PLATES) ||
            block instanceof TorchBlock || block instanceof net.minecraft.world.level.block.BedBlock ||
            block instanceof LeverBlock || block instanceof SnowLayerBlock ||
            block instanceof CarpetBlock || block instanceof VineBlock ||
            block instanceof LadderBlock || block instanceof SignBlock || block instanceof BannerBlock;
    }
}
