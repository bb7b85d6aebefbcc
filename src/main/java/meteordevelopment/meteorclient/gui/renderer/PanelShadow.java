/*
 * Draws a black drop shadow around a rectangle as stacked fills whose colour has only the alpha
 * byte set.
 */
package meteordevelopment.meteorclient.gui.renderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class PanelShadow {
    private PanelShadow() {}

    public static void draw(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int radius, int alpha) {
        for (int i = radius; i >= 1; i--) {
            // Layer alpha rises toward the rectangle: with soft's radius 6 and alpha 0xC0, i = 6
            // gives 192 / 12 = 16 and i = 1 gives 96.
            int a = Math.max(0, (alpha * (radius - i + 1)) / (radius * 2));
            int color = a << 24;
            ctx.fill(x - i, y - i, x + w + i, y + h + i, color);
        }
    }

    public static void soft(GuiGraphicsExtractor ctx, int x, int y, int w, int h) {
        draw(ctx, x, y, w, h, 6, 0xC0);
    }
}
