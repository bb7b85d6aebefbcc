/*
 * A numeric field with a minus zone on the left, the value to two decimals in the middle and a
 * plus zone on the right; clicks step the value, and wheel scrolls add dy steps, both kept within
 * min and max.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class WNumberSpinner {
    public double value;
    public double min;
    public double max;
    public double step;
    public int width = 80;
    public int height = 14;

    public WNumberSpinner(double min, double max, double step, double value) {
        this.min = min; this.max = max; this.step = step; this.value = value;
    }

    public void render(GuiGraphicsExtractor ctx, int x, int y, int mouseX, int mouseY) {
        RoundedRectRenderer.fill(ctx, x, y, width, height, 3, 0xFF202028);
        Font font = Minecraft.getInstance().font;
        ctx.text(font, "\u2212", x + 4, y + 3, 0xFFFFFFFF, false);
        String v = String.format("%.2f", value);
        ctx.text(font, v, x + width / 2 - font.width(v) / 2, y + 3, 0xFFFFFFFF, false);
        ctx.text(font, "+", x + width - 10, y + 3, 0xFFFFFFFF, false);
    }

    public boolean mouseClicked(int mx, int my, int x, int y) {
        // The vertical bounds are checked once, then the left and right 14 px strips act as the
        // minus and plus buttons; clicks in the middle are ignored.
        if (my < y || my >= y + height) return false;
        if (mx >= x && mx < x + 14) { value = Math.max(min, value - step); return true; }
        // With max 1, step 0.3 and value 0.9, plus gives min(1, 1.2) = 1.
        if (mx >= x + width - 14 && mx < x + width) { value = Math.min(max, value + step); return true; }
        return false;
    }

    public boolean mouseScrolled(int mx, int my, int x, int y, double dy) {
        if (mx >= x && mx < x + width && my >= y && my < y + height) {
            value = Math.max(min, Math.min(max, value + dy * step));
            return true;
        }
        return false;
    }
}
