/*
 * Server-to-client payload carrying a structure's storage ID. It is sent after a cut and after
 * every placement, and on arrival the ID is handed to SchematicAndQuillHandler on the client's
 * main thread. This keeps the client able to refer to the structure even after it has left paste
 * mode.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.client.SchematicAndQuillHandler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: the ID under which the server keeps the structure the client works on.
 */
public record StructureIdPacket(UUID id) implements CustomPacketPayload {

    /**
     * The payload is identified as justmoveit:structure_id.
     */
    public static final Type<StructureIdPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "structure_id"));

    public static final StreamCodec<FriendlyByteBuf, StructureIdPacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> buf.writeUUID(pkt.id),
        buf -> new StructureIdPacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StructureIdPacket packet, IPayloadContext context) {
        // Each arrival replaces the client's current ID with the latest one.
        context.enqueueWork(() -> SchematicAndQuillHandler.setCurrentStructureId(packet.id));
    }
}
