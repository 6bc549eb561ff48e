// Stand-in for AE2's ItemMenuHostLocator: where the item that opens a menu is.
package appeng.menu.locator;

import net.minecraft.world.item.ItemStack;

public record ItemMenuHostLocator(ItemStack stack) {
}
