package com.core.justmoveit.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.api.implementations.menuobjects.IPortableTerminal;
import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.menu.locator.ItemMenuHostLocator;
import appeng.menu.locator.MenuLocators;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.integration.curios.CuriosIntegration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Soft integration with Applied Energistics 2.
 * Provides methods to check availability and extract items from ME Networks via wireless terminals.
 * All methods return safe defaults when AE2 is not installed.
 */
public class AE2Integration {

    private static final String AE2_MOD_ID = "ae2";
    private static final String AE2WTLIB_MOD_ID = "ae2wtlib";
    /**
     * Null means not yet checked. The first isLoaded call caches the result for the rest of the
     * session.
     */
    private static Boolean ae2Loaded = null;

    /**
     * Check if AE2 is loaded
     */
    public static boolean isLoaded() {
        if (ae2Loaded == null) {
            ae2Loaded = ModList.get().isLoaded(AE2_MOD_ID);
        }
        return ae2Loaded;
    }

    /**
     * Check if an item is a wireless terminal
     */
    public static boolean isWirelessTerminal(ItemStack stack) {
        // The full id, with its namespace, is matched by substring. Any mod's item whose path
        // contains one of these fragments counts.
        if (stack.isEmpty()) return false;
        String itemId = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return itemId.contains("wireless_terminal")
            || itemId.contains("wireless_crafting_terminal")
            || itemId.contains("wireless_universal_terminal")
            || itemId.contains("wireless_pattern_terminal")
            || itemId.contains("wireless_fluid_terminal");
    }

    /**
     * Find a wireless terminal in the player's inventory or curios
     */
    public static ItemStack findWirelessTerminal(Player player) {
        // Check main inventory
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Slots are scanned in inventory order, and the first match wins. Curios are searched
            // only when no slot matches.
            ItemStack stack = player.getInventory().getItem(i);
            if (isWirelessTerminal(stack)) {
                return stack;
            }
        }

        // Check curios if available
        if (CuriosIntegration.isLoaded()) {
            ItemStack curiosTerminal = CuriosIntegration.findInCurios(player, AE2Integration::isWirelessTerminal);
            if (!curiosTerminal.isEmpty()) {
                return curiosTerminal;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * Get number of items available in ME storage.
     * Uses AE2 API when available.
     */
    public static long getAvailableInME(Player player, Item item) {
        // The guards run before any AE2Helper call, so the helper class and its AE2 references are
        // touched only when AE2 is present.
        if (!isLoaded()) return 0;

        ItemStack terminal = findWirelessTerminal(player);
        if (terminal.isEmpty()) return 0;

        try {
            return AE2Helper.getAvailable(player, terminal, item);
        } catch (NoClassDefFoundError | Exception e) {
            JustMoveIt.LOGGER.debug("AE2 API not available: {}", e.getMessage());
            return 0;
        }
    }

    /**
     * Extract items from ME storage via wireless terminal.
     * @param player The player whose network we're accessing
     * @param item The item to extract
     * @param amount Amount to extract
     * @param simulate If true, don't actually extract, just return how much could be extracted
     * @return Amount extracted
     */
    public static long extractFromME(Player player, Item item, long amount, boolean simulate) {
        if (!isLoaded()) return 0;

        ItemStack terminal = findWirelessTerminal(player);
        if (terminal.isEmpty()) return 0;

        try {
            // Returns the amount actually taken, or that would be taken when simulating. This can
            // be less than requested.
            return AE2Helper.extract(player, terminal, item, amount, simulate);
        } catch (NoClassDefFoundError | Exception e) {
            JustMoveIt.LOGGER.debug("AE2 extraction failed: {}", e.getMessage());
            return 0;
        }
    }

    /**
     * Check what items from a requirement list are available in ME
     */
    public static Map<Item, Long> checkMEAvailability(Player player, Map<Item, Integer> required) {
        // Only items with a positive count appear. Requested amounts are ignored; the full network
        // stock is reported. Each lookup repeats the terminal search and storage resolution.
        Map<Item, Long> available = new HashMap<>();

        if (!isLoaded()) return available;

        ItemStack terminal = findWirelessTerminal(player);
        if (terminal.isEmpty()) return available;

        for (Item item : required.keySet()) {
            long count = getAvailableInME(player, item);
            if (count > 0) {
                available.put(item, count);
            }
        }

        return available;
    }

    /**
     * Inner class to isolate AE2 API usage.
     * Only loaded when AE2 is present.
     */
    private static class AE2Helper {

        static long getAvailable(Player player, ItemStack terminal, Item item) {
            // On the client side these queries always report 0.
            if (player.level().isClientSide()) return 0;

            // An item with no usable stack, such as air, yields a null key and a count of 0.
            AEItemKey itemKey = AEItemKey.of(item.getDefaultInstance());
            if (itemKey == null) return 0;

            // Get the ME storage from the wireless terminal
            MEStorage storage = getStorageFromTerminal(terminal, player);
            if (storage == null) return 0;

            // Absent keys count as 0.
            KeyCounter available = storage.getAvailableStacks();
            return available.get(itemKey);
        }

        static long extract(Player player, ItemStack terminal, Item item, long amount, boolean simulate) {
            if (player.level().isClientSide()) return 0;

            AEItemKey itemKey = AEItemKey.of(item.getDefaultInstance());
            if (itemKey == null) return 0;

            // Get the ME storage from the wireless terminal
            MEStorage storage = getStorageFromTerminal(terminal, player);
            if (storage == null) return 0;

            IActionSource actionSource = IActionSource.ofPlayer(player);
            Actionable actionable = simulate ? Actionable.SIMULATE : Actionable.MODULATE;

            return storage.extract(itemKey, amount, actionable, actionSource);
        }

        static MEStorage getStorageFromTerminal(ItemStack terminal, Player player) {
            try {
                // Get the menu host from the item menu host interface
                net.minecraft.world.item.Item item = terminal.getItem();
                // Items that cannot provide a menu host have no reachable storage.
                if (!(item instanceof IMenuItem)) {
                    return null;
                }

                // Create the item menu host locator
                ItemMenuHostLocator locator = MenuLocators.forStack(terminal);

                // Create the menu host
                ItemMenuHost<?> menuHost = ((IMenuItem) item).getMenuHost(player, locator, null);

                // Only portable terminal hosts expose a network inventory; any other host gives
                // null.
                if (!(menuHost instanceof IPortableTerminal portableTerminal)) {
                    return null;
                }

                return portableTerminal.getInventory();
            } catch (Exception e) {
                // Failures become null, which callers turn into a count of 0.
                JustMoveIt.LOGGER.debug("Failed to get storage from terminal: {}", e.getMessage());
                return null;
            }
        }
    }
}
