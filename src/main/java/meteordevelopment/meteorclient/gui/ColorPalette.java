package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * The Huntress colour tokens as Colors for the widget renderer; the same purple/pink palette as
 * HuntressScreenTheme's ARGB ints. Callers copy these and never change them.
 */
public final class ColorPalette {
    // Brand
    public static final Color PRIMARY = new Color(139, 92, 246, 255);
    public static final Color PRIMARY_LIGHT = new Color(167, 139, 250, 255);
    public static final Color SECONDARY = new Color(236, 72, 153, 255);
    public static final Color GLOW_PURPLE = new Color(139, 92, 246, 255);

    // Backgrounds, darkest to lightest
    public static final Color BG_SURFACE = new Color(16, 16, 22, 240);
    public static final Color BG_CARD = new Color(28, 28, 40, 255);
    public static final Color BG_ELEVATED = new Color(42, 42, 60, 255);
    public static final Color BG_OVERLAY = new Color(38, 38, 54, 255);

    // Translucent card surfaces
    public static final Color GLASS_BG = new Color(28, 28, 40, 200);
    public static final Color GLASS_HOVER = new Color(48, 48, 68, 220);
    public static final Color GLASS_ACTIVE = new Color(64, 44, 112, 220);
    public static final Color GLASS_BORDER = new Color(255, 255, 255, 28);

    // Text
    public static final Color TEXT_PRIMARY = new Color(255, 255, 255, 255);
    public static final Color TEXT_SECONDARY = new Color(180, 180, 192, 255);
    public static final Color TEXT_MUTED = new Color(107, 114, 128, 255);
    public static final Color TEXT_ACCENT = new Color(167, 139, 250, 255);

    private ColorPalette() {
    }

    /**
     * A new colour between a (t = 0) and b (t = 1), per channel including alpha.
     */
    public static Color lerp(Color a, Color b, float t) {
        return new Color(
            Math.round(a.r + (b.r - a.r) * t),
            Math.round(a.g + (b.g - a.g) * t),
            Math.round(a.b + (b.b - a.b) * t),
            Math.round(a.a + (b.a - a.a) * t)
        );
    }

    /**
     * A copy of c with the given alpha (0-255).
     */
    public static Color withAlpha(Color c, int alpha) {
        return new Color(c.r, c.g, c.b, alpha);
    }

    /**
     * A copy of c with its own alpha multiplied by factor.
     */
    public static Color withAlpha(Color c, float factor) {
        return new Color(c.r, c.g, c.b, Math.round(c.a * factor));
    }
}
