/*
 * Declares seven client key mappings under one shared controls category and registers them when
 * NeoForge raises the key-mapping registration event on the mod bus. Other client code polls these
 * static mappings with consumeClick. Each mapping uses the IN_GAME conflict context and has a GLFW
 * key code as its default. The three helpers bypass key mappings entirely and read the physical
 * Ctrl, Alt and Shift state straight from the GLFW window.
 */
package com.core.justmoveit.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * Key bindings for Just Move It mod
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class KeyBindings {

    /**
     * Translation key for the group header that all of these mappings appear under in the controls
     * menu.
     */
    public static final String CATEGORY = "key.categories.justmoveit";

    // M key - activate relocation mode
    public static final KeyMapping ACTIVATE_RELOCATION = new KeyMapping(
            "key.justmoveit.activate",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            CATEGORY);

    // Z key - undo last action
    public static final KeyMapping UNDO = new KeyMapping(
            "key.justmoveit.undo",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Z,
            CATEGORY);

    // P key - quick print
    public static final KeyMapping QUICK_PRINT = new KeyMapping(
            "key.justmoveit.quick_print",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            CATEGORY);

    // C key - copy selection
    public static final KeyMapping COPY = new KeyMapping(
            "key.justmoveit.copy",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            CATEGORY);

    // G key - open printer settings
    public static final KeyMapping PRINTER_SETTINGS = new KeyMapping(
            "key.justmoveit.printer_settings",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            CATEGORY);

    // Delete key - delete blocks in selection
    public static final KeyMapping DELETE_ZONE = new KeyMapping(
            "key.justmoveit.delete_zone",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_DELETE,
            CATEGORY);

    // V key - pick up blocks
    public static final KeyMapping PICKUP_ZONE = new KeyMapping(
            "key.justmoveit.pickup_zone",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            CATEGORY);

    /**
     * Every mapping must be registered here; a mapping left out of this method has no entry in the
     * controls menu.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ACTIVATE_RELOCATION);
        event.register(UNDO);
        event.register(QUICK_PRINT);
        event.register(COPY);
        event.register(PRINTER_SETTINGS);
        event.register(DELETE_ZONE);
        event.register(PICKUP_ZONE);
    }

    // Helper to check modifier keys using GLFW
    public static boolean isCtrlDown() {
        // Raw GLFW window handle; querying it reports the keys actually held, whatever the player
        // has bound.
        long window = Minecraft.getInstance().getWindow().getWindow();
        // Either the left or the right Control key counts as pressed.
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    public static boolean isAltDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        // Same left-or-right check, applied to the Alt keys.
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
    }

    public static boolean isShiftDown() {
        long window = Minecraft.getInstance().getWindow().getWindow();
        // Same left-or-right check, applied to the Shift keys.
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }
}
