/*
 * Handles a client request to copy a box of blocks on the server. The two corners are sorted into
 * min and max, and the area is checked by CutStructurePacket.areaRefused. Every non-air block is
 * then captured with its state, its offset from min and any block entity data, and the list is
 * saved in StructureStorage. The storage id goes back to the client as a StructureIdPacket through
 * NetworkHandler.sendToClient; the world itself is not changed.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CopyStructurePacket(BlockPos start, BlockPos end, boolean survivalMode) implements CustomPacketPayload {

    public static final Type<CopyStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "copy_structure"));

    /**
     * The writer and reader must keep the same field order. The reader relies on Java evaluating
     * constructor arguments left to right, so the first readBlockPos becomes start, the second end
     * and the boolean survivalMode.
     */
    public static final StreamCodec<FriendlyByteBuf, CopyStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeBlockPos(pkt.start);
            buf.writeBlockPos(pkt.end);
            buf.writeBoolean(pkt.survivalMode);
        },
        buf -> new CopyStructurePacket(buf.readBlockPos(), buf.readBlockPos(), buf.readBoolean())
    );

    /**
     * Two-argument form that fills survivalMode with false.
     */
    public CopyStructurePacket(BlockPos start, BlockPos end) {
        this(start, end, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CopyStructurePacket packet, IPayloadContext context) {
        // enqueueWork runs the body on the server main thread, where world reads are allowed. The
        // cast to ServerPlayer holds because NetworkHandler registers this packet with
        // playToServer.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            JustMoveIt.LOGGER.info("JustMoveIt CopyStructurePacket.handle: start={}, end={}, survivalMode={}", 
                packet.start, packet.end, packet.survivalMode);

            // Corners may arrive in any order; for example start (5,64,-3) and end (2,70,1) give
            // min (2,64,-3) and max (5,70,1), so the box is always walked from its low corner.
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

            List<BlockData> blocks = new ArrayList<>();
            // Positions are stored relative to min, so the block at min becomes (0,0,0) and the
            // stored copy does not depend on where it was taken.
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                BlockState state = level.getBlockState(pos);
                if (!state.isAir()) {
                    BlockEntity blockEntity = level.getBlockEntity(pos);
                    // Block entity data is saved only where a block entity exists; every other
                    // block gets a null tag.
                    CompoundTag nbt = blockEntity != null ? blockEntity.saveWithFullMetadata(level.registryAccess()) : null;
                    // Keep original state (with directional properties like doors)
                    blocks.add(new BlockData(state, pos.subtract(min), nbt));
                }
            });

            // An all-air box stores nothing and sends no id back; the player only sees a message.
            if (blocks.isEmpty()) {
                player.displayClientMessage(Component.translatable("message.justmoveit.no_blocks_to_copy"), true);
                return;
            }

            StructureStorage storage = StructureStorage.get(level);
            // The returned UUID is the only handle the client receives for this copy, via the
            // StructureIdPacket below.
            UUID structureId = storage.storeStructure(blocks, null);
            
            JustMoveIt.LOGGER.info("JustMoveIt CopyStructurePacket: stored structure with id={}, sending to client", structureId);
            
            player.displayClientMessage(Component.translatable("message.justmoveit.copied_blocks", blocks.size()), true);

            // Send the structure ID back to the client
            NetworkHandler.sendToClient(player, new StructureIdPacket(structureId));
            JustMoveIt.LOGGER.info("JustMoveIt CopyStructurePacket: StructureIdPacket sent to client");
        });
    }
}
