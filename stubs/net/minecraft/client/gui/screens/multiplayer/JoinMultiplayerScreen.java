// Stand-in for Minecraft's JoinMultiplayerScreen (not the real game): a server address field; Join connects to the stand-in server whatever the address.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    protected final Screen lastScreen;
    private EditBox address;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.literal("Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        String old = address == null ? "localhost" : address.getValue();
        address = addRenderableWidget(new EditBox(font, width / 2 - 100, 66, 200, 20, Component.literal("Server Address")));
        address.setMaxLength(128);
        address.setValue(old);
        setFocused(address);
        addRenderableWidget(new Button(width / 2 - 154, height - 52, 150, 20, Component.literal("Join Server"), b -> join()));
        addRenderableWidget(new Button(width / 2 + 4, height - 52, 150, 20, Component.literal("Back"), b -> onClose()));
    }

    /**
     * The typed address is only printed. Joining opens the same local world as Singleplayer,
     * whereas the game connects to the server at that address.
     */
    private void join() {
        System.out.println("[CONNECT] " + address.getValue());
        SelectWorldScreen.joinWorld(this);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        g.centeredText(font, title, width / 2, 20, 0xFFFFFFFF);
        g.text(font, "Server Address", width / 2 - 100, 54, 0xFFA0A0A0, true);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
