// Stand-in for AE2's IMenuItem: an item that opens a menu host.
package appeng.api.implementations.menuobjects;

import appeng.menu.locator.ItemMenuHostLocator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public interface IMenuItem {
    ItemMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator, BlockHitResult hitResult);
}
