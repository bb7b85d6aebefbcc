// Stand-in for Minecraft's TitleScreen (not the real game): the main menu with Singleplayer, Multiplayer, Options and Quit.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        int x = width / 2 - 100;
        int y = height / 4 + 48;
        // Unlike the game's title screen, there is no panorama, logo, splash text or Realms
        // button, and "MINECRAFT" is drawn as plain text.
        addRenderableWidget(new Button(x, y, 200, 20, Component.literal("Singleplayer"), b -> minecraft.setScreen(new SelectWorldScreen(this))));
        addRenderableWidget(new Button(x, y + 24, 200, 20, Component.literal("Multiplayer"), b -> minecraft.setScreen(new JoinMultiplayerScreen(this))));
        addRenderableWidget(new Button(x, y + 72, 98, 20, Component.literal("Options..."), b -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, false))));
        addRenderableWidget(new Button(x + 102, y + 72, 98, 20, Component.literal("Quit Game"), b -> minecraft.stop()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, "MINECRAFT", width / 2, height / 4 - 10, 0xFFFFFFFF);
        g.text(font, "Minecraft (stand-in)", 2, height - 10, 0xFFFFFFFF, true);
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
