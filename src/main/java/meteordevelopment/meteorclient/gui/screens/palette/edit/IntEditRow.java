/*
 * Edits an integer setting as a text buffer of digits with an optional leading '-', seeded from
 * the current value. Typing and Backspace edit the buffer, Up and Down rewrite it as the parsed
 * value plus or minus one, and Enter passes the text to commit and returns its result. render
 * shows the buffer with a trailing underscore, shifted by shakeOffset.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.IntSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** Digits + leading '-'. Enter commits and shakes on invalid input. Up/Down step by 1. */
public class IntEditRow extends InlineEditRow {
    private final StringBuilder buf = new StringBuilder();

    public IntEditRow(IntSetting s) {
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
        if (k == GLFW.GLFW_KEY_BACKSPACE && !buf.isEmpty()) { buf.deleteCharAt(buf.length() - 1); return true; }
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(buf.toString());
        // Up and Down are reported as handled even when incDec leaves the buffer unchanged.
        if (k == GLFW.GLFW_KEY_UP) { incDec(1); return true; }
        if (k == GLFW.GLFW_KEY_DOWN) { incDec(-1); return true; }
        return false;
    }

    /**
     * Parses the whole buffer, adds delta and replaces the text, e.g. "41" with delta 1 becomes
     * "42". If the buffer is empty, is just "-" or is outside int range, parseInt throws and the
     * buffer stays as it was. At Integer.MAX_VALUE adding 1 wraps to Integer.MIN_VALUE by Java int
     * arithmetic.
     */
    private void incDec(int delta) {
        try {
            int v = Integer.parseInt(buf.toString()) + delta;
            buf.setLength(0);
            buf.append(v);
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public boolean charTyped(char input) {
        // A '-' is accepted only into an empty buffer, so it can only lead.
        if ((input >= '0' && input <= '9') || (buf.isEmpty() && input == '-')) {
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
