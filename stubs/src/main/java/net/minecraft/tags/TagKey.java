// Stand-in for Minecraft's TagKey: a named group of blocks.
package net.minecraft.tags;

/**
 * Minecraft's TagKey holds a registry key and a ResourceLocation, not a bare name.
 */
public record TagKey<T>(String name) {
}
