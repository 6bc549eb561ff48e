// Stand-in for Minecraft's Level: blocks (air where nothing is set), block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockAndTintGetter {
    /** Chunks count as loaded while x and z stay inside this distance from the origin. */
    public static final int LOADED_RADIUS = 256;
    private final Map<BlockPos, BlockState> blocks = new TreeMap<>((a, b) -> a.getX() != b.getX() ? a.getX() - b.getX()
        : a.getY() != b.getY() ? a.getY() - b.getY() : a.getZ() - b.getZ());
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** A new block gets a new block entity; the same block keeps the one it has. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, no neighbour updates run and the result is always true, while
        // Minecraft returns false when nothing changed.
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock() || getBlockEntity(pos) == null) {
            BlockEntity be = state.getBlock().newBlockEntity(pos, state);
            if (be == null) blockEntities.remove(pos);
            else {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    /** Sets air, leaving the block's item where it stood when dropping. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops one of the block's own item, not what Minecraft's loot tables give.
        if (drop) addFreshEntity(new ItemEntity(this, Vec3.atLowerCornerOf(pos).add(.5, .5, .5), new ItemStack(state.getBlock().asItem(), 1)));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public boolean hasChunksAt(BlockPos from, BlockPos to) {
        return Math.max(Math.max(Math.abs(from.getX()), Math.abs(to.getX())), Math.max(Math.abs(from.getZ()), Math.abs(to.getZ()))) < LOADED_RADIUS;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && box.contains(e.position())) found.add(type.cast(e));
        return found;
    }

    /** Walks the segment in small steps and stops in the first block that is not air. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 dir = context.to().subtract(context.from());
        BlockPos last = BlockPos.containing(context.from().x, context.from().y, context.from().z);
        // Steps of a hundredth of a block can miss a corner the ray only grazes, and any non-air
        // block counts as a full cube; Minecraft visits every block crossed and tests shapes.
        for (double t = 0; t <= 1; t += 0.01 / Math.max(dir.length(), 1)) {
            Vec3 p = context.from().add(dir.scale(t));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!pos.equals(last) && !getBlockState(pos).isAir())
                return new BlockHitResult(HitResult.Type.BLOCK,
                    Direction.getNearest(last.getX() - pos.getX(), last.getY() - pos.getY(), last.getZ() - pos.getZ()), pos);
            last = pos;
        }
        // A miss always faces UP here; Minecraft takes the face nearest the reversed ray.
        return new BlockHitResult(HitResult.Type.MISS, Direction.UP, last);
    }
}
