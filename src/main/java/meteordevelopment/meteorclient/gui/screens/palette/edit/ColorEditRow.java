/*
 * Edits a colour setting as an uppercase hex text buffer seeded from its current colour. Typed hex
 * digits and Backspace change the buffer, and Enter passes its text to the inherited commit and
 * returns commit's result. render draws the buffer with a trailing underscore as a cursor, shifted
 * sideways by shakeOffset.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Colour editor: hex RGBA input ("RRGGBBAA"), at most 8 hex chars.
 */
public class ColorEditRow extends InlineEditRow {
    /**
     * Holds at most 8 uppercase hex digits, two per channel in the order red, green, blue, alpha.
     */
    private final StringBuilder hex = new StringBuilder();

    public ColorEditRow(ColorSetting s) {
        super(s);
        SettingColor c = s.get();
        // Each channel is written as two uppercase hex digits, e.g. r=255, g=128, b=0, a=255 gives
        // "FF8000FF".
        hex.append(String.format("%02X%02X%02X%02X", c.r, c.g, c.b, c.a));
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY) {
        int ox = shakeOffset();
        String label = setting.name + ": #" + hex + "_  [8-char hex RRGGBBAA, Enter=save]";
        ctx.text(Minecraft.getInstance().font, label, x + 8 + ox, y + h / 2 - 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        // On an empty buffer Backspace is left unconsumed.
        if (k == GLFW.GLFW_KEY_BACKSPACE && !hex.isEmpty()) { hex.deleteCharAt(hex.length() - 1); return true; }
        // The buffer is passed as it stands, so fewer than 8 digits can reach commit.
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(hex.toString());
        return false;
    }

    @Override
    public boolean charTyped(char input) {
        // Lowercase a–f are accepted and stored uppercase; a ninth digit or any other character is
        // refused and left unconsumed.
        if (hex.length() < 8 && ((input >= '0' && input <= '9') || (input >= 'a' && input <= 'f') || (input >= 'A' && input <= 'F'))) {
            hex.append(Character.toUpperCase(input));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return false;
    }
}
