/*
 * Edits a decimal setting as a text buffer seeded from the current value. charTyped accepts only
 * characters that keep a simple number shape, Backspace removes the last one, and Enter passes the
 * text to commit and returns its result. render shows the buffer with a trailing underscore,
 * shifted by shakeOffset.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.DoubleSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** Digits + leading '-' + single '.'. Enter to validate and commit. */
public class DoubleEditRow extends InlineEditRow {
    private final StringBuilder buf = new StringBuilder();

    public DoubleEditRow(DoubleSetting s) {
        super(s);
        // The seed uses Java's double-to-text form, e.g. 1.0 becomes "1.0", so it can hold
        // characters charTyped would refuse.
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
        if (k == GLFW.GLFW_KEY_BACKSPACE && !buf.isEmpty()) { buf.deleteCharAt(buf.length() - 1); return true; }
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(buf.toString());
        return false;
    }

    @Override
    public boolean charTyped(char input) {
        // A '-' is accepted only as the first character and a '.' only while none is present;
        // deleting the '.' with Backspace allows a new one.
        if ((input >= '0' && input <= '9') || (buf.isEmpty() && input == '-') || (input == '.' && buf.indexOf(".") < 0)) {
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
