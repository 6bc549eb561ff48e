/*
 * Reads the client timer's partial tick so that rendering can blend between two game ticks.
 */
package com.core.justmoveit.util;

import net.minecraft.client.Minecraft;

public class AnimationTickHolder {

    /**
     * How far the game is between the last tick and the next, 0 to 1.
     */
    public static float getPartialTicks() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }
}
