/*
 * Holds the client's view of where a deployed structure's ghost stands: an anchor block plus a
 * rotation and a mirror. The input handlers change these through move, moveTo, rotate90 and flip.
 * toSettings hands the same pair to placement code, and applyTransformations turns a render pose
 * stack into the same frame the server prints in. The server mirrors first and then rotates, so
 * the pose code here keeps that order too.
 */
package com.core.justmoveit.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Where and how the ghost of a captured structure stands. The anchor is where the structure's
 * local origin block lands; the mirror, then the rotation, turn the structure about the centre of
 * that block, as PlaceStructurePacket does on the server.
 */
public class SchematicTransformation {

    /**
     * World position of the structure's local origin block; the start values mean an unmoved,
     * unturned ghost at the world origin.
     */
    private BlockPos anchor = BlockPos.ZERO;
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;

    public void init(BlockPos anchor, StructurePlaceSettings settings, AABB bounds) {
        this.anchor = anchor;
        this.rotation = settings.getRotation();
        this.mirror = settings.getMirror();
    }

    public void moveTo(BlockPos pos) {
        anchor = pos;
    }

    public void move(int dx, int dy, int dz) {
        anchor = anchor.offset(dx, dy, dz);
    }

    public void rotate90(boolean clockwise) {
        // Turns add up, so four clockwise calls bring the rotation back to NONE.
        rotation = rotation.getRotated(clockwise ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90);
    }

    /**
     * Mirrors the ghost as it stands in the world across the given axis. A mirror applied after
     * the rotation equals the inverse rotation applied after the mirror, and two different mirrors
     * make a half turn, so flipping twice on one axis gives back the same settings.
     */
    public void flip(Direction.Axis axis) {
        // X maps to FRONT_BACK because that mirror negates local x, as the server does when
        // placing.
        Mirror flip = axis == Direction.Axis.X ? Mirror.FRONT_BACK : Mirror.LEFT_RIGHT;
        // Inverts the rotation through ordinals NONE, CLOCKWISE_90, CLOCKWISE_180,
        // COUNTERCLOCKWISE_90; for example CLOCKWISE_90 (1) becomes (4 - 1) % 4 = 3,
        // COUNTERCLOCKWISE_90, and NONE stays NONE.
        rotation = Rotation.values()[(4 - rotation.ordinal()) % 4];
        if (mirror == Mirror.NONE) {
            mirror = flip;
        } else {
            // Flipping on the other axis than the stored mirror leaves a half turn instead of a
            // mirror; the same axis just cancels it.
            if (mirror != flip)
                rotation = rotation.getRotated(Rotation.CLOCKWISE_180);
            mirror = Mirror.NONE;
        }
    }

    public void tick() {
        // The ghost moves at once; nothing is eased between ticks.
    }

    public BlockPos getAnchor() {
        return anchor;
    }

    public StructurePlaceSettings toSettings() {
        return new StructurePlaceSettings().setRotation(rotation).setMirror(mirror);
    }

    /**
     * Moves the pose from the camera to the anchor, then turns and mirrors about the centre of the
     * origin block, so each local block covers the world block that printing fills.
     */
    public void applyTransformations(PoseStack ms, Vec3 camera) {
        // The half-block shift in x and z puts the pivot at the origin block's centre; the last
        // translate undoes it after the turn and scale.
        ms.translate(anchor.getX() - camera.x + .5, anchor.getY() - camera.y, anchor.getZ() - camera.z + .5);
        // Clockwise seen from above is a negative turn about +Y.
        ms.mulPose(new Quaternionf().rotationY((float) Math.toRadians(-90 * rotation.ordinal())));
        // A negative scale on x or z is the mirror, matching the server's negation of local x for
        // FRONT_BACK and of z for LEFT_RIGHT; vertices meet this scale before the rotation, so the
        // mirror acts first.
        ms.scale(mirror == Mirror.FRONT_BACK ? -1 : 1, 1, mirror == Mirror.LEFT_RIGHT ? -1 : 1);
        ms.translate(-.5, 0, -.5);
    }
}
