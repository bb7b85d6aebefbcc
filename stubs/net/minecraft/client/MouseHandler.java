// Stand-in for Minecraft's MouseHandler (not the real game): takes GLFW mouse callbacks and hands GUI-scaled events to the open screen or the key mappings.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private static final long DOUBLE_CLICK_MS = 250;
    private static final float SENSITIVITY = 0.15f;

    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;
    private int lastClickButton = -1;
    private long lastClickTime;
    private boolean grabbed;
    private boolean ignoreFirstMove;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** GLFW mouse-button callback: clicks and releases go to the open screen, else to the attack/use key mappings. */
    public void onButton(long window, int button, int action, int modifiers) {
        if (window != minecraft.getWindow().handle()) return;
        boolean press = action == GLFW.GLFW_PRESS;
        Screen screen = minecraft.screen;
        if (screen == null) {
            KeyMapping.set(true, button, press);
            activeButton = -1;
            return;
        }
        MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), button, modifiers);
        if (press) {
            long now = System.currentTimeMillis();
            boolean doubleClick = button == lastClickButton && now - lastClickTime < DOUBLE_CLICK_MS;
            lastClickButton = button;
            lastClickTime = now;
            activeButton = button;
            screen.mouseClicked(event, doubleClick);
        } else {
            if (activeButton == button) activeButton = -1;
            screen.mouseReleased(event);
        }
    }

    /** GLFW cursor callback: while a button is held over a screen, the move is a drag; with the mouse grabbed in a world it turns the player. */
    public void onMove(long window, double x, double y) {
        if (window != minecraft.getWindow().handle()) return;
        double oldX = guiX(), oldY = guiY();
        double dx = x - xpos, dy = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.screen;
        if (grabbed && screen == null && minecraft.player != null) {
            if (ignoreFirstMove) {
                ignoreFirstMove = false;
                return;
            }
            minecraft.player.setYRot(minecraft.player.getYRot() + (float) dx * SENSITIVITY);
            minecraft.player.setXRot(minecraft.player.getXRot() + (float) dy * SENSITIVITY);
            return;
        }
        if (screen != null && activeButton != -1) {
            screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), activeButton, 0), guiX() - oldX, guiY() - oldY);
        }
    }

    /** GLFW scroll callback: scrolls the open screen, else moves the hotbar selection. */
    public void onScroll(long window, double horizontal, double vertical) {
        if (window != minecraft.getWindow().handle()) return;
        Screen screen = minecraft.screen;
        if (screen != null) {
            screen.mouseScrolled(guiX(), guiY(), horizontal, vertical);
        } else if (minecraft.player != null && vertical != 0) {
            Inventory inventory = minecraft.player.getInventory();
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(vertical), 9));
        }
    }

    /** Hides and captures the cursor (in a world with no screen), as the game does. */
    public void grabMouse() {
        long handle = minecraft.getWindow().handle();
        if (grabbed || handle == 0) return;
        grabbed = true;
        ignoreFirstMove = true;
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_DISABLED);
    }

    /** Shows the cursor again, centred in the window. */
    public void releaseMouse() {
        long handle = minecraft.getWindow().handle();
        if (!grabbed || handle == 0) return;
        grabbed = false;
        xpos = minecraft.getWindow().getScreenWidth() / 2.0;
        ypos = minecraft.getWindow().getScreenHeight() / 2.0;
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
        GLFW.glfwSetCursorPos(handle, xpos, ypos);
    }

    public boolean isMouseGrabbed() {
        return grabbed;
    }

    public double guiX() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getScreenWidth();
    }

    public double guiY() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getScreenHeight();
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
