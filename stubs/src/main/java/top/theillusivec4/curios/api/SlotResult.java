// Stand-in for Curios' SlotResult: the stack found in a curio slot.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/**
 * Omits Curios' slotContext component.
 */
public record SlotResult(ItemStack stack) {
}
