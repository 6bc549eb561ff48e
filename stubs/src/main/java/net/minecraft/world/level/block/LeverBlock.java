// Stand-in for Minecraft's LeverBlock.
package net.minecraft.world.level.block;

public class LeverBlock extends Block {
}
