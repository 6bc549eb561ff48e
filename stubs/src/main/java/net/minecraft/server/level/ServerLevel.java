// Stand-in for Minecraft's ServerLevel: what it changes reaches the client level, as block updates do.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final Level client;

    public ServerLevel(Level client) {
        super(false);
        this.client = client;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        client.setBlock(pos, state, flags);
        return super.setBlock(pos, state, flags);
    }
}
