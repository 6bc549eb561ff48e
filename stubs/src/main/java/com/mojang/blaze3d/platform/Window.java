// Stand-in for Mojang's Window: only its handle, which the keyboard stand-in ignores.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() {
        // A fixed handle, unlike Minecraft, which returns the GLFW window pointer.
        return 1L;
    }
}
