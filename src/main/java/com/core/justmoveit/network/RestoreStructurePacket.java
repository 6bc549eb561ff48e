/*
 * Client payload that puts a cut structure back at the spot it came from. The handler runs on the
 * server thread and silently ignores unknown IDs, copies (no origin) and structures already
 * placed. Only for the remaining case does it call putBack and report how many blocks returned.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.server.StructureStorage;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Puts a cut structure that was never placed back where it was cut from. The client also sends it
 * right after printing a cut, so a placed structure is left alone.
 */
public record RestoreStructurePacket(UUID id) implements CustomPacketPayload {

    /**
     * The payload is identified as justmoveit:restore_structure and carries only the structure ID.
     */
    public static final Type<RestoreStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "restore_structure"));

    public static final StreamCodec<FriendlyByteBuf, RestoreStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> buf.writeUUID(pkt.id),
        buf -> new RestoreStructurePacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RestoreStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            StructureStorage.StoredStructure structure = StructureStorage.get(player.serverLevel()).getStructure(packet.id);
            // The placed check lets the client send this after every cut print without undoing the
            // print.
            if (structure == null || structure.origin == null || structure.placed) {
                return;
            }
            structure.putBack(player.serverLevel());
            player.displayClientMessage(Component.translatable("message.justmoveit.restored_blocks", structure.blocks.size()), true);
        });
    }
}
