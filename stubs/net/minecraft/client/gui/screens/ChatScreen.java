// Stand-in for Minecraft's ChatScreen (not the real game): an input line; Enter sends chat or a "/" command through the connection; clicking a chat line runs its click event.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class ChatScreen extends Screen {
    private final String initial;
    protected EditBox input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        String text = input == null ? initial : input.getValue();
        input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 8, 12, Component.literal("Chat")));
        input.setMaxLength(256);
        input.setValue(text);
        setFocused(input);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
            handleChatInput(input.getValue());
            if (minecraft.screen == this) minecraft.setScreen(null);
            return true;
        }
        return super.keyPressed(event);
    }

    /** Sends a typed line: "/..." as a command, anything else as chat. */
    public void handleChatInput(String message) {
        // The game also adds each sent line to the chat history, which the up and down arrows
        // recall, and offers command suggestions while typing; this stub keeps no history and
        // suggests nothing.
        message = message.strip();
        if (message.isEmpty()) return;
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) return;
        if (message.startsWith("/")) connection.sendCommand(message.substring(1));
        else connection.sendChat(message);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        ClickEvent clickEvent = minecraft.gui.getChat().clickEventAt(event.x(), event.y(), height);
        if (clickEvent != null && event.button() == 0) {
            defaultHandleGameClickEvent(clickEvent, minecraft, this);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        g.fill(2, height - 14, width - 2, height - 2, 0x80000000);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
