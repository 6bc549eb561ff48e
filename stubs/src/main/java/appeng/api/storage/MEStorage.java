// Stand-in for AE2's MEStorage.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;

public interface MEStorage {
    KeyCounter getAvailableStacks();

    /**
     * Takes item keys only, while AE2's takes any AEKey.
     */
    long extract(AEItemKey what, long amount, Actionable mode, IActionSource source);
}
