/*
 * Draws soft coloured glows around a rectangle by stacking translucent fills, each layer one pixel
 * larger on every side, in the given RGB with a computed alpha.
 */
package meteordevelopment.meteorclient.gui.renderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class GlowRenderer {

    private GlowRenderer() {}

    public static void halo(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int radius, int coreRGB) {
        // Drops any alpha in the input so that only the computed layer alpha applies.
        int core = coreRGB & 0x00FFFFFF;
        for (int i = radius; i >= 1; i--) {
            // The outermost layer, i = radius, gets 0x60; with radius 4, i = 1 gets 0x60 / 4 =
            // 0x18. Layers overlap, so the area nearest the rectangle is covered by every layer. A
            // radius of 0 or less draws nothing.
            int a = (int) (0x60 * (1.0 - (double) (radius - i) / radius));
            ctx.fill(x - i, y - i, x + w + i, y + h + i, (a << 24) | core);
        }
    }

    public static void pulse(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int coreRGB, double phase01) {
        // phase01 from 0 to 1 grows the radius from 4 to 8 and the peak alpha from 0x40 to 0x70;
        // at 0.5 the radius is 6 and the alpha 0x58.
        int radius = 4 + (int) (4 * phase01);
        int alpha = 0x40 + (int) (0x30 * phase01);
        int core = coreRGB & 0x00FFFFFF;
        for (int i = radius; i >= 1; i--) {
            int a = (int) (alpha * (1.0 - (double) (radius - i) / radius));
            ctx.fill(x - i, y - i, x + w + i, y + h + i, (a << 24) | core);
        }
    }
}
