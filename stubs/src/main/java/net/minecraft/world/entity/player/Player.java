// Stand-in for Minecraft's Player: position, look, game mode, sneaking and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.Game;

public class Player extends Entity {
    private final Inventory inventory;
    public Vec3 look = new Vec3(0, 0, -1);
    public boolean creative;
    public boolean sneaking;

    public Player(Level level, Inventory inventory) {
        super(level, new Vec3(0.5, 64, 0.5));
        this.inventory = inventory;
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public boolean isCreative() { return creative; }
    public boolean isShiftKeyDown() { return sneaking; }
    public Vec3 getLookAngle() { return look; }
    /**
     * Eye height stays 1.62 even when sneaking; Minecraft lowers it while crouching.
     */
    public Vec3 getEyePosition(float partialTick) { return position.add(0, 1.62, 0); }
    /** The horizontal direction the player faces. */
    public Direction getDirection() {
        return Math.abs(look.x) > Math.abs(look.z) ? (look.x > 0 ? Direction.EAST : Direction.WEST)
            : (look.z > 0 ? Direction.SOUTH : Direction.NORTH);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Game.current().print("message: " + message.getString());
    }

    /**
     * The randomly flag is ignored and the entity gets no motion or pickup delay, unlike
     * Minecraft.
     */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity entity = new ItemEntity(level, position, stack);
        level.addFreshEntity(entity);
        return entity;
    }
}
