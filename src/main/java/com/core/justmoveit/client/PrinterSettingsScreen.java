/*
 * A non-pausing screen that edits the shared PrinterSettings instance directly, so each click
 * takes effect at once and there is no confirm or cancel step. init lays out a centered column of
 * five settings buttons, then a close button below them. The first button cycles the replace mode
 * and the next four toggle a boolean. Each click changes the setting first and then rebuilds that
 * button's label from the new value. render draws the widgets, a title above them, and a tooltip
 * for whichever settings button is hovered.
 */
package com.core.justmoveit.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Printer Settings Screen - opened with G key
 */
public class PrinterSettingsScreen extends Screen {

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Buttons are 20 px tall and placed 24 px apart, leaving a 4 px gap between rows.
     */
    private static final int SPACING = 24;

    /**
     * Refers to the singleton rather than a copy, so the rest of the client sees changes
     * immediately.
     */
    private final PrinterSettings settings;

    /**
     * The button references are kept as fields so render can test which one is hovered.
     */
    private Button replaceModeButton;
    private Button skipMissingButton;
    private Button protectBEButton;
    private Button survivalModeButton;
    private Button useMESystemButton;

    public PrinterSettingsScreen() {
        super(Component.translatable("gui.justmoveit.printer_settings.title"));
        this.settings = PrinterSettings.get();
    }

    @Override
    protected void init() {
        super.init();

        // Screen width and height are set before init runs, so the layout recenters whenever init
        // runs again, for example after a resize.
        int centerX = this.width / 2;
        // For a 240-pixel-high screen, startY is 50, the settings buttons sit at y 50, 74, 98, 122
        // and 146, and the close button sits at 50 + 120 + 10 = 180.
        int startY = this.height / 2 - 70;

        // Replace Mode button (cycles through options)
        replaceModeButton = Button.builder(
                getReplaceModeText(),
                button -> {
                    // The setting changes before the label is rebuilt, so the label shows the new
                    // value rather than the old one.
                    settings.cycleReplaceMode();
                    button.setMessage(getReplaceModeText());
                })
                .bounds(centerX - BUTTON_WIDTH / 2, startY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(replaceModeButton);

        // Skip Missing toggle
        skipMissingButton = Button.builder(
                getSkipMissingText(),
                button -> {
                    // Same pattern as the replace-mode button: flip the value, then refresh the
                    // label from it.
                    settings.toggleSkipMissingBlocks();
                    button.setMessage(getSkipMissingText());
                })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(skipMissingButton);

        // Protect Block Entities toggle
        protectBEButton = Button.builder(
                getProtectBEText(),
                button -> {
                    settings.toggleProtectBlockEntities();
                    button.setMessage(getProtectBEText());
                })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 2, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(protectBEButton);

        // Survival Mode toggle
        survivalModeButton = Button.builder(
                getSurvivalModeText(),
                button -> {
                    settings.toggleSurvivalMode();
                    button.setMessage(getSurvivalModeText());
                })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 3, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(survivalModeButton);

        // Use ME System toggle
        useMESystemButton = Button.builder(
                getUseMESystemText(),
                button -> {
                    settings.toggleUseMESystem();
                    button.setMessage(getUseMESystemText());
                })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 4, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(useMESystemButton);

        // Close button
        Button closeButton = Button.builder(
                Component.translatable("gui.justmoveit.printer_settings.close"),
                button -> onClose())
                .bounds(centerX - 50, startY + SPACING * 5 + 10, 100, BUTTON_HEIGHT)
                .build();
        // The close button is 100 px wide and centered, with an extra 10 px gap below the last
        // settings button.
        addRenderableWidget(closeButton);
    }

    private Component getReplaceModeText() {
        // The switch expression has no default branch, so adding a ReplaceMode constant fails to
        // compile here until a key is added for it.
        String modeKey = switch (settings.getReplaceMode()) {
            case DONT_REPLACE -> "gui.justmoveit.printer_settings.replace_mode.dont_replace";
            case SOLID_WITH_SOLID -> "gui.justmoveit.printer_settings.replace_mode.solid_with_solid";
            case SOLID_WITH_ANY -> "gui.justmoveit.printer_settings.replace_mode.solid_with_any";
            case SOLID_WITH_EMPTY -> "gui.justmoveit.printer_settings.replace_mode.solid_with_empty";
        };
        // The label is the setting's translated name, a colon, then the translated mode name.
        return Component.translatable("gui.justmoveit.printer_settings.replace_mode")
                .append(": ")
                .append(Component.translatable(modeKey));
    }

    private Component getSkipMissingText() {
        // §a and §c are Minecraft formatting codes for green and red, so the check mark shows
        // green and the cross shows red.
        String status = settings.isSkipMissingBlocks() ? "§a✓" : "§c✗";
        return Component.translatable("gui.justmoveit.printer_settings.skip_missing")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getProtectBEText() {
        String status = settings.isProtectBlockEntities() ? "§a✓" : "§c✗";
        return Component.translatable("gui.justmoveit.printer_settings.protect_be")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getSurvivalModeText() {
        String status = settings.isSurvivalMode() ? "§a✓" : "§c✗";
        return Component.translatable("gui.justmoveit.printer_settings.survival_mode")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getUseMESystemText() {
        String status = settings.isUseMESystem() ? "§a✓" : "§c✗";
        return Component.translatable("gui.justmoveit.printer_settings.use_me_system")
                .append(": ")
                .append(Component.literal(status));
    }

    /**
     * Tooltips are drawn after super.render so they appear over the widgets; the else-if chain
     * shows at most one tooltip per frame.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Render background and widgets; the parent draws the background first, once a frame
        super.render(graphics, mouseX, mouseY, partialTick);

        // Render title over the background
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 90, 0xFFFFFF);

        // Tooltips
        if (replaceModeButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.replace_mode.tooltip"),
                    mouseX, mouseY);
        } else if (skipMissingButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.skip_missing.tooltip"),
                    mouseX, mouseY);
        } else if (protectBEButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.protect_be.tooltip"),
                    mouseX, mouseY);
        } else if (survivalModeButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.survival_mode.tooltip"),
                    mouseX, mouseY);
        } else if (useMESystemButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.use_me_system.tooltip"),
                    mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Clears the current screen to return straight to the world rather than to any previous
        // screen.
        Minecraft.getInstance().setScreen(null);
    }

    public static void open() {
        // A new instance is created on each open, so init builds labels from the current settings.
        Minecraft.getInstance().setScreen(new PrinterSettingsScreen());
    }
}
