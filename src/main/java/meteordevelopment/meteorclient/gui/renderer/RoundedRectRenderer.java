package meteordevelopment.meteorclient.gui.renderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Rounded rectangles built from horizontal fill spans. The radius is clamped to half the shorter
 * side, so radius h/2 gives a pill shape.
 */
public final class RoundedRectRenderer {
    private RoundedRectRenderer() {
    }

    public static void fill(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int radius, int argb) {
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) return;
        int r = clampRadius(radius, w, h);
        if (r == 0) {
            ctx.fill(x, y, x + w, y + h, argb);
            return;
        }

        // Corner rows, top and bottom
        for (int row = 0; row < r; row++) {
            int inset = inset(r, row);
            ctx.fill(x + inset, y + row, x + w - inset, y + row + 1, argb);
            ctx.fill(x + inset, y + h - row - 1, x + w - inset, y + h - row, argb);
        }
        // Straight middle
        if (h - 2 * r > 0) ctx.fill(x, y + r, x + w, y + h - r, argb);
    }

    public static void outline(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int radius, int thickness, int argb) {
        if (w <= 0 || h <= 0 || thickness <= 0 || (argb >>> 24) == 0) return;
        int t = Math.min(thickness, Math.min(w, h) / 2 + 1);
        int r = clampRadius(radius, w, h);
        int innerR = Math.max(0, r - t);
        int innerW = w - 2 * t, innerH = h - 2 * t;

        if (innerW <= 0 || innerH <= 0) {
            fill(ctx, x, y, w, h, radius, argb);
            return;
        }

        // Rows between top and bottom have no corner on either side: two tall strips.
        int top = Math.max(r, t + innerR), bottom = h - top;
        if (bottom > top) {
            ctx.fill(x, y + top, x + t, y + bottom, argb);
            ctx.fill(x + w - t, y + top, x + w, y + bottom, argb);
        }

        for (int row = 0; row < h; row++) {
            if (row >= top && row < bottom) continue;
            int outer = rowInset(r, row, h);
            int innerRow = row - t;
            if (innerRow < 0 || innerRow >= innerH) {
                ctx.fill(x + outer, y + row, x + w - outer, y + row + 1, argb);
                continue;
            }
            int inner = t + rowInset(innerR, innerRow, innerH);
            ctx.fill(x + outer, y + row, x + inner, y + row + 1, argb);
            ctx.fill(x + w - inner, y + row, x + w - outer, y + row + 1, argb);
        }
    }

    private static int clampRadius(int radius, int w, int h) {
        return Math.max(0, Math.min(radius, Math.min(w, h) / 2));
    }

    /**
     * Horizontal inset of a pixel row of a rounded rect of height h.
     */
    private static int rowInset(int r, int row, int h) {
        if (r <= 0) return 0;
        if (row < r) return inset(r, row);
        if (row >= h - r) return inset(r, h - 1 - row);
        return 0;
    }

    /**
     * Inset of row (0 = outermost) of a corner of radius r, measured at the row's centre.
     */
    private static int inset(int r, int row) {
        double dy = r - row - 0.5;
        return (int) Math.round(r - Math.sqrt(Math.max(0, r * r - dy * dy)));
    }
}
