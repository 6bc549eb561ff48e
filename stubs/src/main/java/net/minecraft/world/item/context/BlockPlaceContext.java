// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        // The given context is ignored; Minecraft's copies its player, hand and hit.
        super(null, null, null);
    }
}
