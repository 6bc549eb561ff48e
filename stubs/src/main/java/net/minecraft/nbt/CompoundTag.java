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
    public boolean contains(String key) { return tags.containsKey(key); }
    public int getInt(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
    public float getFloat(String key) { return tags.get(key) instanceof Float f ? f : 0; }

    /** The nested tag under this key, added when absent. */
    public CompoundTag getCompound(String key) {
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
