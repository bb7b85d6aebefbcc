/*
 * A key-binding field: a click inside it starts capture mode, and the next key passed to
 * keyPressed is stored and ends the capture; -1 means no key is bound.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.lwjgl.glfw.GLFW;

public class WKeybindCapture {
    public int capturedKey = -1;
    public boolean capturing;
    public int width = 100;
    public int height = 14;

    public void render(GuiGraphicsExtractor ctx, int x, int y) {
        RoundedRectRenderer.fill(ctx, x, y, width, height, 3, capturing ? 0xFF3B82F6 : 0xFF202028);
        String label;
        if (capturing) label = "Press any key...";
        else if (capturedKey == -1) label = "<none>";
        else {
            // Scancode 0 is passed, so GLFW names the key from its key code; keys without a
            // printable name return null and fall back to showing the numeric code.
            String gname = GLFW.glfwGetKeyName(capturedKey, 0);
            label = gname != null ? gname : "key " + capturedKey;
        }
        ctx.text(Minecraft.getInstance().font, label, x + 4, y + 3, 0xFFFFFFFF, false);
    }

    public boolean mouseClicked(int mx, int my, int x, int y) {
        if (mx >= x && mx < x + width && my >= y && my < y + height) {
            capturing = true;
            return true;
        }
        return false;
    }

    /**
     * Returns false when not capturing, so the key can go on to other handlers.
     */
    public boolean keyPressed(int key) {
        if (!capturing) return false;
        capturedKey = key;
        capturing = false;
        return true;
    }
}
