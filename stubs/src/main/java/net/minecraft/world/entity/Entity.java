// Stand-in for Minecraft's Entity: an id, a level and a position.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    protected Level level;
    protected Vec3 position;

    public Entity(Level level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public int getId() { return id; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }

    public void discard() {
        // Removes at once; Minecraft only marks the entity removed.
        level.removeEntity(this);
    }
}
