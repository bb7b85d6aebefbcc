// Stand-in for Minecraft's DeathScreen (not the real game): "You Died!" with Respawn and Title Screen buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;
    private final boolean hardcore;

    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.literal(hardcore ? "Game Over!" : "You Died!"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
    }

    @Override
    protected void init() {
        // Both buttons work as soon as the screen opens. The game keeps them inactive for the
        // first 20 ticks after death, and it also shows the player's score.
        addRenderableWidget(new Button(width / 2 - 100, height / 4 + 72, 200, 20, Component.literal(hardcore ? "Spectate World" : "Respawn"), b -> {
            if (minecraft.player != null) minecraft.player.respawn();
            minecraft.setScreen(null);
        }));
        addRenderableWidget(new Button(width / 2 - 100, height / 4 + 96, 200, 20, Component.literal("Title Screen"), b -> minecraft.disconnect()));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        g.fillGradient(0, 0, width, height, 0x60500000, 0xA0803030);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) g.centeredText(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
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
