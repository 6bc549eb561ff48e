/*
 * Registers every payload type of the mod with NeoForge and offers two send helpers. The class is
 * picked up on the mod event bus, so register runs when RegisterPayloadHandlersEvent fires. Each
 * entry ties a packet's TYPE id, its STREAM_CODEC and its static handle method together, and the
 * choice of playToClient or playToServer fixes which side receives it. Handlers such as
 * CopyStructurePacket.handle reply through sendToClient, which needs the reply type registered
 * here as playToClient, like StructureIdPacket.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "justmoveit", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {
    
    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // All payloads below share the registrar created with this version string.
        final PayloadRegistrar registrar = event.registrar("1");
        
        // Server -> Client
        registrar.playToClient(
            SyncTransformPacket.TYPE,
            SyncTransformPacket.STREAM_CODEC,
            SyncTransformPacket::handle
        );
        // StructureIdPacket carries the storage id that CopyStructurePacket.handle sends back.
        registrar.playToClient(
            StructureIdPacket.TYPE,
            StructureIdPacket.STREAM_CODEC,
            StructureIdPacket::handle
        );
        
        // Client -> Server
        registrar.playToServer(
            RotateStructurePacket.TYPE,
            RotateStructurePacket.STREAM_CODEC,
            RotateStructurePacket::handle
        );
        registrar.playToServer(
            CutStructurePacket.TYPE,
            CutStructurePacket.STREAM_CODEC,
            CutStructurePacket::handle
        );
        registrar.playToServer(
            CopyStructurePacket.TYPE,
            CopyStructurePacket.STREAM_CODEC,
            CopyStructurePacket::handle
        );
        registrar.playToServer(
            PasteStructurePacket.TYPE,
            PasteStructurePacket.STREAM_CODEC,
            PasteStructurePacket::handle
        );
        registrar.playToServer(
            RestoreStructurePacket.TYPE,
            RestoreStructurePacket.STREAM_CODEC,
            RestoreStructurePacket::handle
        );
        registrar.playToServer(
            PlaceStructurePacket.TYPE,
            PlaceStructurePacket.STREAM_CODEC,
            PlaceStructurePacket::handle
        );
        registrar.playToServer(
            UndoStructurePacket.TYPE,
            UndoStructurePacket.STREAM_CODEC,
            UndoStructurePacket::handle
        );
        // The zone packets are written with their full package path; they are the same classes as
        // the short names in this package.
        registrar.playToServer(
            com.core.justmoveit.network.DeleteZonePacket.TYPE,
            com.core.justmoveit.network.DeleteZonePacket.STREAM_CODEC,
            com.core.justmoveit.network.DeleteZonePacket::handle
        );
        registrar.playToServer(
            com.core.justmoveit.network.PickupZonePacket.TYPE,
            com.core.justmoveit.network.PickupZonePacket.STREAM_CODEC,
            com.core.justmoveit.network.PickupZonePacket::handle
        );
        
        // Logged only after every registration call has returned.
        JustMoveIt.LOGGER.info("Network packets registered");
    }
    
    /**
     * Wraps PacketDistributor.sendToPlayer for one player; the payload must be a type registered
     * above with playToClient.
     */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }
    
    /**
     * Client-side counterpart of sendToClient; the payload must be registered with playToServer,
     * for example CopyStructurePacket.
     */
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }
}
