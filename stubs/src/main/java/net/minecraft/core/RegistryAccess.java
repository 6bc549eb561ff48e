// Stand-in for Minecraft's RegistryAccess: the registries that block entity data is read and written with.
package net.minecraft.core;

/**
 * Holds no registries at all, unlike Minecraft's RegistryAccess.
 */
public class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
}
