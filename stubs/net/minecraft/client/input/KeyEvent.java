// Stand-in for Minecraft's KeyEvent (not the real game): a GLFW key press as handed to screens.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
