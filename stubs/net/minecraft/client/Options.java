// Stand-in for Minecraft's Options (not the real game): the movement/attack key mappings with their default bindings, and hideGui.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * The bindings are fixed at these defaults here, whereas the real Options loads the player's
 * rebound keys from options.txt.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", false, GLFW.GLFW_KEY_W);
    public final KeyMapping keyLeft = new KeyMapping("key.left", false, GLFW.GLFW_KEY_A);
    public final KeyMapping keyDown = new KeyMapping("key.back", false, GLFW.GLFW_KEY_S);
    public final KeyMapping keyRight = new KeyMapping("key.right", false, GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = new KeyMapping("key.jump", false, GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", false, GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", false, GLFW.GLFW_KEY_LEFT_CONTROL);
    public final KeyMapping keyChat = new KeyMapping("key.chat", false, GLFW.GLFW_KEY_T);
    public final KeyMapping keyCommand = new KeyMapping("key.command", false, GLFW.GLFW_KEY_SLASH);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", true, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUse = new KeyMapping("key.use", true, GLFW.GLFW_MOUSE_BUTTON_RIGHT);

    public boolean hideGui;
}
