// Stand-in for Minecraft's OptionsScreen (not the real game): a few option buttons and Done.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends Screen {
    private final Screen lastScreen;
    private final Options options;
    private final boolean inGame;

    public OptionsScreen(Screen lastScreen, Options options, boolean inGame) {
        super(Component.literal("Options"));
        this.lastScreen = lastScreen;
        this.options = options;
        this.inGame = inGame;
    }

    @Override
    protected void init() {
        int y = height / 6 + 24;
        addRenderableWidget(new Button(width / 2 - 155, y, 150, 20, hideGuiLabel(), b -> {
            options.hideGui = !options.hideGui;
            b.setMessage(hideGuiLabel());
        }));
        // The FOV, Controls and Video Settings buttons do nothing here. In the game, FOV is a
        // slider and the other two open their own settings screens.
        addRenderableWidget(new Button(width / 2 + 5, y, 150, 20, Component.literal("FOV: 70"), b -> { }));
        addRenderableWidget(new Button(width / 2 - 155, y + 24, 150, 20, Component.literal("Controls..."), b -> { }));
        addRenderableWidget(new Button(width / 2 + 5, y + 24, 150, 20, Component.literal("Video Settings..."), b -> { }));
        addRenderableWidget(new Button(width / 2 - 100, height / 6 + 168, 200, 20, Component.literal("Done"), b -> onClose()));
    }

    private Component hideGuiLabel() {
        return Component.literal("Hide GUI: " + (options.hideGui ? "ON" : "OFF"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return inGame;
    }
}
