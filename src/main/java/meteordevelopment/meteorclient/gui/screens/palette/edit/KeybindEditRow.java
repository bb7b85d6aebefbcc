/*
 * Captures a key for a keybind setting. Each key press other than Enter is stored as the pending
 * key, render shows that key's name or a prompt, and Enter passes the key code to commit and
 * returns its result. The pending key starts out empty rather than taken from the setting, so the
 * user must press a key before Enter does anything.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.KeybindSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/**
 * "Press any key" to capture — every keypress other than Enter becomes the pending bind,
 * Enter commits it.
 */
public class KeybindEditRow extends InlineEditRow {
    /**
     * -1 means no key has been captured yet.
     */
    private int pendingKey = -1; // GLFW key code

    public KeybindEditRow(KeybindSetting s) {
        super(s);
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY) {
        int ox = shakeOffset();
        String name;
        if (pendingKey == -1) {
            name = "<press any key>";
        } else {
            // GLFW returns null for keys with no printable name, such as arrows or function keys,
            // so those are shown by their numeric code.
            String glfwName = GLFW.glfwGetKeyName(pendingKey, 0);
            name = glfwName != null ? glfwName : "key " + pendingKey;
        }
        String label = setting.name + ": " + name + "  [Enter=save Esc=cancel]";
        ctx.text(Minecraft.getInstance().font, label, x + 8 + ox, y + h / 2 - 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) {
            // With nothing captured, Enter is left unconsumed and nothing is committed.
            if (pendingKey == -1) return false;
            // The commit text is the decimal GLFW key code, e.g. "65" for the A key.
            return commit(String.valueOf(pendingKey));
        }
        // Every key that reaches here, Backspace and Escape included, replaces the pending key.
        pendingKey = k;
        return true;
    }

    @Override
    public boolean charTyped(char input) {
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return false;
    }
}
