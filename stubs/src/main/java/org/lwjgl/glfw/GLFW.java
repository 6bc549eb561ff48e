// Stand-in for LWJGL's GLFW (the keyboard is a device): answers the keys that the launcher holds down.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1;
    public static final int GLFW_KEY_C = 67, GLFW_KEY_G = 71, GLFW_KEY_M = 77, GLFW_KEY_P = 80, GLFW_KEY_V = 86, GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_LEFT_SHIFT = 340, GLFW_KEY_LEFT_CONTROL = 341, GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344, GLFW_KEY_RIGHT_CONTROL = 345, GLFW_KEY_RIGHT_ALT = 346;

    /** The keys held down now. */
    public static final Set<Integer> HELD = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        return HELD.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
