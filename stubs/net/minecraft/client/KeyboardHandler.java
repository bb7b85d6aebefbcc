// Stand-in for Minecraft's KeyboardHandler (not the real game): takes GLFW key and char callbacks and hands them to the open screen or the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** GLFW key callback: F2 saves a screenshot; keys go to the open screen, else to the key mappings (in a world: Escape pauses, F1 hides the GUI, 1-9 pick the hotbar slot). */
    public void keyPress(long window, int key, int scancode, int action, int modifiers) {
        if (window != minecraft.getWindow().handle()) return;
        InputConstants.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F2) {
            minecraft.saveScreenshot();
            return;
        }
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.keyPressed(new KeyEvent(key, scancode, modifiers));
            return;
        }
        if (action == GLFW.GLFW_PRESS) KeyMapping.set(false, key, true);
        else if (action == GLFW.GLFW_RELEASE) KeyMapping.set(false, key, false);
        if (action == GLFW.GLFW_PRESS && minecraft.level != null) {
            if (key == GLFW.GLFW_KEY_ESCAPE) minecraft.pauseGame();
            else if (key == GLFW.GLFW_KEY_F1) minecraft.options.hideGui = !minecraft.options.hideGui;
            else if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_9 && minecraft.player != null) {
                minecraft.player.getInventory().setSelectedSlot(key - GLFW.GLFW_KEY_1);
            }
        }
    }

    /** GLFW char callback: typed text goes to the open screen. */
    public void charTyped(long window, int codepoint, int modifiers) {
        if (window != minecraft.getWindow().handle()) return;
        Screen screen = minecraft.screen;
        if (screen != null) screen.charTyped(new CharacterEvent(codepoint, modifiers));
    }
}
