package com.core.justmoveit.integration.curios;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Soft integration with Curios API.
 * Provides methods to find items in curio slots.
 * All methods return safe defaults (empty) when Curios is not installed.
 */
public class CuriosIntegration {

    private static final String CURIOS_MOD_ID = "curios";
    /**
     * Null means not yet checked. The first isLoaded call caches the result.
     */
    private static Boolean curiosLoaded = null;

    /**
     * Check if Curios is loaded
     */
    public static boolean isLoaded() {
        if (curiosLoaded == null) {
            curiosLoaded = ModList.get().isLoaded(CURIOS_MOD_ID);
        }
        return curiosLoaded;
    }

    /**
     * Find an item in curio slots that matches the predicate.
     * Returns the first matching item found, or ItemStack.EMPTY if none found or Curios not installed.
     *
     * @param player The player to check
     * @param predicate Function to test if an item matches
     * @return The matching ItemStack or EMPTY
     */
    public static ItemStack findInCurios(Player player, Predicate<ItemStack> predicate) {
        if (!isLoaded()) {
            return ItemStack.EMPTY;
        }

        // CuriosHelper is loaded only on its first call, which happens after the mod check.
        try {
            return CuriosHelper.findInCurios(player, predicate);
        } catch (NoClassDefFoundError | Exception e) {
            // Curios API not available at runtime
            return ItemStack.EMPTY;
        }
    }

    /**
     * Inner class to isolate Curios API usage.
     * Only loaded when Curios is present.
     */
    private static class CuriosHelper {

        static ItemStack findInCurios(Player player, Predicate<ItemStack> predicate) {
            // The result is empty when the player has no curios inventory.
            Optional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);

            if (curiosOpt.isPresent()) {
                ICuriosItemHandler curios = curiosOpt.get();

                // Only the first match in Curios slot order is returned.
                Optional<SlotResult> result = curios.findFirstCurio(predicate);
                if (result.isPresent()) {
                    return result.get().stack();
                }
            }

            return ItemStack.EMPTY;
        }
    }
}
