/*
 * Client payload that turns a stored structure in place on the server, on the server thread. Each
 * block's position is rotated about the local origin with BlockPos.rotate and its state with
 * BlockState.rotate. The turned list then replaces the stored one, while block entity tags carry
 * over unchanged. An unknown ID is ignored without a message.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Turns a stored structure's blocks, positions and states, about its origin block, as a placement
 * with that rotation would, so later placements start from the turned blocks.
 */
public record RotateStructurePacket(UUID id, Rotation rotation) implements CustomPacketPayload {

    public static final Type<RotateStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "rotate_structure"));

    /**
     * The ID is written before the rotation, and the reader keeps that order.
     */
    public static final StreamCodec<FriendlyByteBuf, RotateStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeUUID(pkt.id);
            buf.writeEnum(pkt.rotation);
        },
        buf -> new RotateStructurePacket(buf.readUUID(), buf.readEnum(Rotation.class))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RotateStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            StructureStorage.StoredStructure structure = StructureStorage.get(player.serverLevel()).getStructure(packet.id);
            if (structure == null) {
                return;
            }
            // Positions turn about local (0,0,0), the origin block; CLOCKWISE_90 sends (3,0,1) to
            // (-1,0,3), so positions can become negative relative to the origin.
            structure.blocks = structure.blocks.stream()
                .map(b -> new BlockData(b.state().rotate(packet.rotation), b.pos().rotate(packet.rotation), b.nbt()))
                .toList();
        });
    }
}
