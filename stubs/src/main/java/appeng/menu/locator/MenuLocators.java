// Stand-in for AE2's MenuLocators.
package appeng.menu.locator;

import net.minecraft.world.item.ItemStack;

public class MenuLocators {
    public static ItemMenuHostLocator forStack(ItemStack stack) {
        return new ItemMenuHostLocator(stack);
    }
}
