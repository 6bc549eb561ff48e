/*
 * Handles a client request to clear a box of blocks. Corners are sorted into min and max, and the
 * area is checked with CutStructurePacket.areaRefused. Non-air positions are then collected and
 * split by CutStructurePacket.isAttachable, and kinetics are stopped on all of them. Finally every
 * position is set to air, with attachable ones cleared before the rest. The number of cleared
 * positions is reported to the player in the action bar.
 */
package com.core.justmoveit.network;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DeleteZonePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    public static final Type<DeleteZonePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "delete_zone"));
    /**
     * Same two-position layout as the other zone packets; start is written and read first.
     */
    public static final StreamCodec<FriendlyByteBuf, DeleteZonePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
        },
        buf -> new DeleteZonePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DeleteZonePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            // Sorting the corners lets the player pick them in any order; min and max bound an
            // inclusive box.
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

            if (CutStructurePacket.areaRefused(player, level, min, max)) return;

            int count = 0;
            java.util.List<BlockPos> positions = new java.util.ArrayList<>();
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                BlockState state = level.getBlockState(pos);
                if (!state.isAir()) {
                    // betweenClosedStream hands out one mutable position that it keeps moving, so
                    // immutable() is needed. Without it the list would fill with references to
                    // that same changing object.
                    positions.add(pos.immutable());
                }
            });

            // Two-phase deletion: attachable blocks (crops, doors, torches, etc.) first, then solid blocks
            List<BlockPos> attachable = new java.util.ArrayList<>();
            List<BlockPos> solid = new java.util.ArrayList<>();

            // Categorize blocks
            for (BlockPos pos : positions) {
                // States are read before anything is removed, so the split reflects the untouched
                // zone.
                if (CutStructurePacket.isAttachable(level.getBlockState(pos))) {
                    attachable.add(pos);
                } else {
                    solid.add(pos);
                }
            }

            // Stop Create kinetic networks before deletion
            CutStructurePacket.stopKinetics(level, positions);

            // Phase 1: Remove attachable blocks first
            for (BlockPos pos : attachable) {
                // stopKinetics has already seen every position while the blocks still existed.
                // Attachable blocks are cleared while their supports still stand, so they are gone
                // before the solid blocks they rest on change.
                level.removeBlockEntity(pos);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 50);
            }

            // Phase 2: Remove solid blocks
            for (BlockPos pos : solid) {
                // In both phases the block entity is removed before the air state is written at
                // that position.
                level.removeBlockEntity(pos);
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 50);
            }

            // The count is every non-air position found, both phases together; no per-block result
            // is checked.
            count = positions.size();

            com.core.justmoveit.JustMoveIt.LOGGER.info("JustMoveIt: Deleted {} blocks in zone", count);
            // Literal text with a formatting-code prefix, unlike the translation keys the copy
            // handler uses.
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c" + count + " blocks deleted"), true);
        });
    }
}
