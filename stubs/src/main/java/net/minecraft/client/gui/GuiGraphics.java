// Stand-in for Minecraft's GuiGraphics: records the text drawn and the tooltip.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> text = new ArrayList<>();
    public String tooltip;

    public int drawString(Font font, Component message, int x, int y, int color) {
        text.add(message.getString());
        // Returns x, not the end of the text as Minecraft does.
        return x;
    }

    public void drawCenteredString(Font font, Component message, int x, int y, int color) {
        text.add(message.getString());
    }

    public void renderTooltip(Font font, Component message, int x, int y) {
        tooltip = message.getString();
    }
}
