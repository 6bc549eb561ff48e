// Stand-in for NeoForge's IPayloadContext: the receiving side's player and work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the work on the receiving side's next tick. */
    void enqueueWork(Runnable work);

    Player player();
}
