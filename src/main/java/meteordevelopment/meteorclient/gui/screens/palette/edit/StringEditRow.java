/*
 * Edits a text setting as a buffer seeded from its current value, with no length limit. Printable
 * characters are appended, Backspace removes the last one, and Enter passes the text to commit and
 * returns its result. render shows the buffer with a trailing underscore, shifted by shakeOffset.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.StringSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** Any printable character allowed. Enter commits. */
public class StringEditRow extends InlineEditRow {
    private final StringBuilder buf = new StringBuilder();

    public StringEditRow(StringSetting s) {
        super(s);
        buf.append(s.get());
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY) {
        int ox = shakeOffset();
        String label = setting.name + ": " + buf + "_  [Enter=save]";
        ctx.text(Minecraft.getInstance().font, label, x + 8 + ox, y + h / 2 - 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        // With an empty buffer Backspace is left unconsumed.
        if (k == GLFW.GLFW_KEY_BACKSPACE && !buf.isEmpty()) { buf.deleteCharAt(buf.length() - 1); return true; }
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(buf.toString());
        return false;
    }

    @Override
    public boolean charTyped(char input) {
        // Refuses control characters below 32, such as tab or newline, and DEL at 127; every other
        // character is appended as typed.
        if (input >= 32 && input != 127) {
            buf.append(input);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return false;
    }
}
