// Stand-in for Minecraft's Blocks: the few blocks of the stand-in game, each with its item.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import appeng.items.tools.powered.WirelessTerminalItem;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = register("air", new Block(), false, null, null, null);
    public static final Block STONE = register("stone", new Block(), true, null, null, null);
    public static final Block BEDROCK = register("bedrock", new Block(), true, null, null, null);
    public static final Block TORCH = register("torch", new TorchBlock(), false, null, null, null);
    public static final Block OAK_DOOR = register("oak_door", new Block(), false, Direction.NORTH, BlockTags.DOORS, null);
    public static final Block WHEAT = register("wheat", new Block(), false, null, BlockTags.CROPS, null);
    public static final Block CHEST = register("chest", new Block(), true, Direction.NORTH, null, BlockEntity::new);
    public static final Block OBSERVER = register("observer", new Block(), true, Direction.NORTH, null, null);
    /**
     * Blocks of other mods and the terminal item below sit beside vanilla ones here; in Minecraft
     * each mod registers its own.
     */
    public static final Block SHAFT = register("create:shaft", new Block(), true, null, null, KineticBlockEntity::new);
    public static final Block FRAMED_CUBE = register("framedblocks:framed_cube", new Block(), true, null, null, null);

    static {
        BuiltInRegistries.ITEM.register(ResourceLocation.parse("ae2:wireless_terminal"), new WirelessTerminalItem());
    }

    private static Block register(String id, Block block, boolean solid, Direction facing, TagKey<Block> tag,
            BiFunction<BlockPos, BlockState, BlockEntity> blockEntity) {
        block.solid = solid;
        block.facing = facing;
        block.tag = tag;
        block.blockEntity = blockEntity;
        BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id), block);
        if (!id.equals("air"))
            BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), new Item());
        return block;
    }
}
