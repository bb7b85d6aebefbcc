// Stand-in for Minecraft's DisconnectedScreen (not the real game): the reason for leaving and a Back button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    @Override
    protected void init() {
        addRenderableWidget(new Button(width / 2 - 100, height / 2 + 20, 200, 20, Component.literal("Back to Title Screen"),
            b -> minecraft.setScreen(parent != null ? parent : new TitleScreen())));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, height / 2 - 30, 0xFFAAAAAA);
        if (reason != null) g.centeredText(font, reason, width / 2, height / 2 - 10, 0xFFFFFFFF);
    }

    public Component getReason() {
        return reason;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
