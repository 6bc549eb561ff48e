/*
 * HUD list of paste-mode tools that the input handler drives through the public selection and
 * focused fields. While Alt is held the player scrolls the highlight. Each tick update passes the
 * highlighted tool to the callback once Alt is released, and renderPassive draws the list with a
 * hint line while unfocused.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.client.tools.ToolType;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Tool wheel drawn on the HUD while a deployed structure is in paste mode.
 */
public class ToolSelectionScreen {

    private final List<ToolType> tools;
    private final Consumer<ToolType> callback;
    // Index into tools; set by the handler while scrolling with Alt
    public int selection;
    // True while Alt is held
    public boolean focused;

    public ToolSelectionScreen(List<ToolType> tools, Consumer<ToolType> callback) {
        this.tools = tools;
        this.callback = callback;
    }

    public void setSelectedElement(ToolType tool) {
        // A tool missing from the list gives indexOf -1, which is clamped to the first entry.
        selection = Math.max(0, tools.indexOf(tool));
    }

    /**
     * Runs each tick. Once Alt is let go the highlighted tool is the equipped one.
     */
    public void update() {
        if (!focused) {
            // Runs every unfocused tick, so the callback gets the same tool again and again;
            // selection must stay within 0 to tools.size() - 1 or get throws.
            callback.accept(tools.get(selection));
        }
    }

    public void renderPassive(GuiGraphics graphics, float partialTicks) {
        Font font = Minecraft.getInstance().font;
        int x = 10;
        int y = 10;
        // Rows sit lineHeight + 3 pixels apart; with a line height of 9 they land at y 10, 22, 34
        // and so on.
        for (int i = 0; i < tools.size(); i++) {
            Component name = Component.translatable(tools.get(i).getTranslationKey());
            // The selected tool is marked and drawn white, the others grey.
            graphics.drawString(font, Component.literal(i == selection ? "> " : "  ").append(name),
                x, y + i * (font.lineHeight + 3), i == selection ? 0xFFFFFF : 0xAAAAAA);
        }
        // The hint takes the row just after the last tool.
        if (!focused) {
            graphics.drawString(font, Component.translatable("gui.justmoveit.tool_selection.hold_alt"),
                x, y + tools.size() * (font.lineHeight + 3), 0xAAAAAA);
        }
    }
}
