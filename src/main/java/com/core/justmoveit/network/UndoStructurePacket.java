/*
 * Undoes a structure's last placement on the server for the player who sent the payload. The
 * handler runs on the main thread and looks the ID up in the level's StructureStorage. It writes
 * back the blocks recorded in previous and gives the player copies of takenItems. For a cut
 * structure it also sets the blocks back at their origin. Last it clears previous and takenItems,
 * so a second undo of the same ID finds nothing.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Reverts a structure's last placement and gives back the items it took; a moved structure also
 * goes back where it was cut from.
 */
public record UndoStructurePacket(UUID id) implements CustomPacketPayload {

    public static final Type<UndoStructurePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "undo_structure"));

    public static final StreamCodec<FriendlyByteBuf, UndoStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> buf.writeUUID(pkt.id),
        buf -> new UndoStructurePacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UndoStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The payload is handled on the server, so the sender is a ServerPlayer.
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            StructureStorage.StoredStructure structure = StructureStorage.get(level).getStructure(packet.id);
            // Covers an unknown ID as well as a structure that was already undone or has no
            // recorded placement.
            if (structure == null || structure.previous == null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.nothing_to_undo"), true);
                return;
            }
            for (BlockData block : structure.previous) {
                StructureStorage.setBlock(level, block.pos(), block.state(), block.nbt());
            }
            for (ItemStack stack : structure.takenItems) {
                // Inventory.add shrinks the stack it is given. Working on a copy keeps the stored
                // list unchanged. When add returns false, the copy holds just the part that did
                // not fit, and that part is dropped at the player.
                ItemStack copy = stack.copy();
                if (!player.getInventory().add(copy)) {
                    player.drop(copy, false);
                }
            }
            // putBack runs after previous is written back. Where the print overlapped the origin,
            // the returned blocks are therefore not overwritten by what the print had replaced.
            if (structure.origin != null) {
                structure.putBack(level);
            }
            // Clearing both fields is what makes the next undo of this ID report that there is
            // nothing to undo.
            structure.previous = null;
            structure.takenItems = null;
            player.displayClientMessage(Component.translatable("message.justmoveit.undone"), true);
        });
    }
}
