/*
 * Client payload that prints a stored structure at a position with no rotation or mirror. The
 * handler runs on the server thread and hands the work to PlaceStructurePacket.place. It does so
 * through the constructor that fills the replace mode and flags from PrinterSettings, so every
 * collision and survival rule of that path applies here too.
 */
package com.core.justmoveit.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Places a stored structure, unturned, with its origin block at pos.
 */
public record PasteStructurePacket(BlockPos pos, UUID id) implements CustomPacketPayload {

    /**
     * The payload is identified as justmoveit:paste_structure; the position is written before the
     * ID, and the reader keeps that order.
     */
    public static final Type<PasteStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "paste_structure"));

    public static final StreamCodec<FriendlyByteBuf, PasteStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeBlockPos(pkt.pos);
            buf.writeUUID(pkt.id);
        },
        buf -> new PasteStructurePacket(buf.readBlockPos(), buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PasteStructurePacket packet, IPayloadContext context) {
        // Reuses place directly instead of sending a second packet, so the result message and the
        // StructureIdPacket reply come from there.
        context.enqueueWork(() -> PlaceStructurePacket.place((ServerPlayer) context.player(),
            new PlaceStructurePacket(packet.pos, packet.id, Rotation.NONE, Mirror.NONE)));
    }
}
