// Stand-in for Minecraft's Camera: at the player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 getPosition() {
        // Always the eyes, unlike Minecraft, whose camera sits behind the player in third person.
        return Minecraft.getInstance().player.getEyePosition(1);
    }
}
