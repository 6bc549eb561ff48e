// Stand-in for Minecraft's CompoundTag: named values, nested tags copied deeply.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> tags = new TreeMap<>();

    public void putInt(String key, int value) { tags.put(key, value); }
    public void putFloat(String key, float value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public void put(String key, CompoundTag value) { tags.put(key, value); }
    public void remove(String key) { tags.remove(key); }

    /** The nested tag under this key, added when absent. */
    public CompoundTag getCompound(String key) {
        // Minecraft's getCompound hands back a fresh empty tag without storing it; here the empty
        // tag is stored under the key.
        return (CompoundTag) tags.computeIfAbsent(key, k -> new CompoundTag());
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return copy;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
