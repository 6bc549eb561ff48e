// Stand-in for AE2's AEItemKey: an item as a storage key.
package appeng.api.stacks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Only the item is kept, unlike AE2, whose key also holds the stack's components.
 */
public record AEItemKey(Item item) {
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.getItem());
    }
}
