/*
 * Carries a ghost placement from the server to the client. The codec writes the anchor, the
 * rotation and the mirror in that order and reads them back in the same order. handle then applies
 * them on the client's main thread. There the handler's current transformation, if there is one,
 * is set up again from the anchor, from a placement setting built from the rotation and mirror,
 * and from the handler's bounds, so the ghost moves to the server's placement.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.client.CreateSchematicEventHandler;
import com.core.justmoveit.client.SchematicAndQuillHandler;
import com.core.justmoveit.client.SchematicTransformation;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: sets where the ghost stands and how it is turned and mirrored.
 */
public record SyncTransformPacket(BlockPos anchor, Rotation rotation, Mirror mirror) implements CustomPacketPayload {

    public static final Type<SyncTransformPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "sync_transform"));

    /**
     * The reader must take the fields in the order the writer puts them in. The two enums travel
     * as their ordinals, so both sides need the same enum constants.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncTransformPacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> {
            buf.writeBlockPos(pkt.anchor);
            buf.writeEnum(pkt.rotation);
            buf.writeEnum(pkt.mirror);
        },
        buf -> new SyncTransformPacket(buf.readBlockPos(), buf.readEnum(Rotation.class), buf.readEnum(Mirror.class))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncTransformPacket packet, IPayloadContext context) {
        // enqueueWork runs the lambda on the main thread, where the client-side handler state may
        // be touched.
        context.enqueueWork(() -> {
            SchematicAndQuillHandler handler = CreateSchematicEventHandler.getHandler();
            SchematicTransformation transformation = handler.getTransformation();
            // Outside paste mode there is no ghost to set.
            if (transformation != null) {
                // The settings carry only the rotation and mirror; the anchor goes to init as a
                // separate argument.
                StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(packet.rotation).setMirror(packet.mirror);
                transformation.init(packet.anchor, settings, handler.getBounds());
            }
        });
    }
}
