// Stand-in for AE2's wireless terminal: its menu host reaches one ME storage that holds item counts.
package appeng.items.tools.powered;

import appeng.api.config.Actionable;
import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.api.implementations.menuobjects.IPortableTerminal;
import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.menu.locator.ItemMenuHostLocator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;

public class WirelessTerminalItem extends Item implements IMenuItem {
    /** The network that every terminal is linked to. */
    public static final KeyCounter NETWORK = new KeyCounter();

    @Override
    public ItemMenuHost<?> getMenuHost(Player player, ItemMenuHostLocator locator, BlockHitResult hitResult) {
        return new Host();
    }

    private static class Host extends ItemMenuHost<WirelessTerminalItem> implements IPortableTerminal, MEStorage {
        @Override
        public MEStorage getInventory() {
            return this;
        }

        @Override
        public KeyCounter getAvailableStacks() {
            return NETWORK.copy();
        }

        @Override
        public long extract(AEItemKey what, long amount, Actionable mode, IActionSource source) {
            // No link, range or power check guards the shared counts here, unlike AE2, whose
            // terminal must be linked and powered to reach a network.
            long taken = Math.min(amount, NETWORK.get(what));
            if (mode == Actionable.MODULATE) NETWORK.add(what, -taken);
            return taken;
        }
    }
}
