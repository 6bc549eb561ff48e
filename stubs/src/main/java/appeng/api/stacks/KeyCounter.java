// Stand-in for AE2's KeyCounter: a count for each key, 0 when absent.
package appeng.api.stacks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts item keys only, while AE2's KeyCounter takes any AEKey.
 */
public class KeyCounter {
    private final Map<AEItemKey, Long> counts = new LinkedHashMap<>();

    public long get(AEItemKey key) {
        return counts.getOrDefault(key, 0L);
    }

    public void add(AEItemKey key, long amount) {
        counts.merge(key, amount, Long::sum);
    }

    public void clear() {
        counts.clear();
    }

    public KeyCounter copy() {
        KeyCounter copy = new KeyCounter();
        copy.counts.putAll(counts);
        return copy;
    }
}
