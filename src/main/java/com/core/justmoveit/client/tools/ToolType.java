/*
 * Lists the paste-mode tools and gives each one a translation key built from its lower-cased name.
 * For example, MOVE_Y maps to tool.justmoveit.move_y.
 */
package com.core.justmoveit.client.tools;

import java.util.List;
import java.util.Locale;

/**
 * Tools of paste mode, in the order the tool wheel lists them.
 */
public enum ToolType {
    MOVE,
    MOVE_Y,
    ROTATE,
    FLIP,
    FINISH;

    public String getTranslationKey() {
        return "tool.justmoveit." + name().toLowerCase(Locale.ROOT);
    }

    public static List<ToolType> getTools() {
        return List.of(values());
    }

    /**
     * No tool is for creative only, so both game modes get the same list; mouseScrolled indexes it
     * with positions from getTools().
     */
    public static List<ToolType> getTools(boolean creative) {
        return getTools();
    }
}
