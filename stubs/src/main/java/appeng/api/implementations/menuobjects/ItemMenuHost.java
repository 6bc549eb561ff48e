// Stand-in for AE2's ItemMenuHost: the host of an item's menu.
package appeng.api.implementations.menuobjects;

import net.minecraft.world.item.Item;

public class ItemMenuHost<T extends Item> {
}
