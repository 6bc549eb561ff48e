// Stand-in for Minecraft's DeltaTracker: every frame is drawn at the end of a tick.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        // Fixed at 1 whatever the argument, unlike Minecraft, where it runs from 0 to 1 between
        // ticks.
        return 1f;
    }
}
