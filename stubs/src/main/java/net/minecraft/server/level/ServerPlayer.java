// Stand-in for Minecraft's ServerPlayer: the player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, Inventory inventory) {
        super(level, inventory);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }
}
