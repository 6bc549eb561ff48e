// Stand-in for AE2's IActionSource: who asks the network.
package appeng.api.networking.security;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    static IActionSource ofPlayer(Player player) {
        // No player is kept here, unlike AE2, whose source returns it from player().
        return new IActionSource() {
        };
    }
}
