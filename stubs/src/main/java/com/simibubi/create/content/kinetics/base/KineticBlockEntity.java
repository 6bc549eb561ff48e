// Stand-in for Create's KineticBlockEntity: a speed, a source and a network, kept in its tag.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends BlockEntity {
    public KineticBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setSpeed(float speed) {
        getPersistentData().putFloat("Speed", speed);
    }

    /** Turned by itself: its own source, on a network of its own. */
    public void setSource(BlockPos source) {
        getPersistentData().putString("Source", source.toString());
        getPersistentData().putString("Network", source.toString());
    }

    public void removeSource() {
        // Speed and network stay, unlike Create, where losing the source also stops the block.
        getPersistentData().remove("Source");
    }

    public void detachKinetics() {
        getPersistentData().remove("Network");
    }
}
