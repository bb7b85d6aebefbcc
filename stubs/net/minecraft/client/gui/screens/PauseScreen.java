// Stand-in for Minecraft's PauseScreen (not the real game): the game menu with Back to Game, Options and Disconnect.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal("Game Menu"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        int y = height / 4 + 8;
        // The game's menu has more entries than these three, such as Advancements, Statistics and
        // Open to LAN.
        addRenderableWidget(new Button(width / 2 - 102, y + 24, 204, 20, Component.literal("Back to Game"), b -> minecraft.setScreen(null)));
        addRenderableWidget(new Button(width / 2 - 102, y + 72, 204, 20, Component.literal("Options..."), b -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, true))));
        addRenderableWidget(new Button(width / 2 - 102, y + 120, 204, 20, Component.literal("Disconnect"), b -> minecraft.disconnect()));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractBackground(g, mouseX, mouseY, delta);
        if (showPauseMenu) g.centeredText(font, title, width / 2, 40, 0xFFFFFFFF);
    }

    public boolean showsPauseMenu() {
        return showPauseMenu;
    }
}
