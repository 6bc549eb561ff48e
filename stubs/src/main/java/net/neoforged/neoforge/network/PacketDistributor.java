// Stand-in for NeoForge's PacketDistributor: hands payloads to the stand-in game's other side.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Game.current().send(payload, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Game.current().send(payload, false);
    }
}
