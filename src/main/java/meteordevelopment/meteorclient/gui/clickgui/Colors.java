package meteordevelopment.meteorclient.gui.clickgui;

/**
 * Colors are packed 32-bit ARGB ints with alpha in the top byte, e.g. BG_PANEL has alpha 0xF0,
 * which is 240.
 */
public final class Colors {
    private Colors() {}

    public static final int BG_VOID = 0xFF08080C;

    public static final int BG_BASE = 0xFF0C0C10;

    public static final int BG_SURFACE = 0xFF101016;

    public static final int BG_PANEL = 0xF0141420;

    public static final int BG_HEADER = 0xF8181824;

    public static final int BG_ELEVATED = 0xFF1E1E2A;

    public static final int BG_OVERLAY = 0xFF262636;

    public static final int ACCENT = 0xFF3B82F6;

    public static final int ACCENT_LIGHT = 0xFF60A5FA;

    public static final int ACCENT_DARK = 0xFF2563EB;

    public static final int ACCENT_GLOW = 0x403B82F6;

    public static final int ACCENT_BG = 0x183B82F6;

    public static final int ACCENT_BG_HOVER = 0x253B82F6;

    public static final int ACCENT_TEAL = 0xFF00BFA5;

    public static final int ACCENT_TEAL_LIGHT = 0xFF26D9C0;

    public static final int ACCENT_TEAL_DARK = 0xFF00997D;

    public static final int TEXT_PRIMARY = 0xFFFFFFFF;

    public static final int TEXT_SECONDARY = 0xFFB8B8C8;

    public static final int TEXT_MUTED = 0xFF707080;

    public static final int TEXT_DISABLED = 0xFF404050;

    public static final int TEXT_ACCENT = 0xFF3B82F6;

    public static final int SUCCESS = 0xFF22C55E;

    public static final int WARNING = 0xFFFBBF24;

    public static final int ERROR = 0xFFEF4444;

    public static final int INFO = 0xFF3B82F6;

    public static final int BORDER_SUBTLE = 0x0CFFFFFF;

    public static final int BORDER_DEFAULT = 0x18FFFFFF;

    public static final int BORDER_STRONG = 0x30FFFFFF;

    public static final int BORDER_ACCENT = 0x60009985;

    public static final int SHADOW = 0x40000000;

    public static final int SHADOW_STRONG = 0x60000000;

    public static final int SHADOW_ACCENT = 0x3000BFA5;

    public static final int HOVER_SUBTLE = 0x08FFFFFF;

    public static final int HOVER_DEFAULT = 0x10FFFFFF;

    public static final int HOVER_STRONG = 0x18FFFFFF;

    public static int alpha(int color) {
        // The shift is signed, so the mask drops the sign bits that appear for alpha above 127.
        return (color >> 24) & 0xFF;
    }

    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int argb(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits, so out-of-range inputs wrap, e.g. 256 becomes 0.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    public static int fadeAlpha(int color, float factor) {
        // The factor is clamped to 0..1; alpha 200 at 0.5 gives 100.
        int alpha = (int) (alpha(color) * Math.max(0, Math.min(1, factor)));
        return withAlpha(color, alpha);
    }

    public static int lerp(int c1, int c2, float t) {
        // Results are truncated, e.g. black to white at 0.5 gives 127 per channel.
        t = Math.max(0, Math.min(1, t));

        int a = (int) (alpha(c1) + (alpha(c2) - alpha(c1)) * t);
        int r = (int) (red(c1) + (red(c2) - red(c1)) * t);
        int g = (int) (green(c1) + (green(c2) - green(c1)) * t);
        int b = (int) (blue(c1) + (blue(c2) - blue(c1)) * t);

        return argb(a, r, g, b);
    }

    public static int lighten(int color, float amount) {
        // Moves each channel toward 255 by the given fraction, e.g. 100 at 0.5 gives 177; alpha is
        // kept.
        int r = Math.min(255, (int) (red(color) + (255 - red(color)) * amount));
        int g = Math.min(255, (int) (green(color) + (255 - green(color)) * amount));
        int b = Math.min(255, (int) (blue(color) + (255 - blue(color)) * amount));
        return argb(alpha(color), r, g, b);
    }

    public static int darken(int color, float amount) {
        // Scales each channel toward 0, e.g. 200 at 0.25 gives 150; alpha is kept.
        int r = (int) (red(color) * (1 - amount));
        int g = (int) (green(color) * (1 - amount));
        int b = (int) (blue(color) * (1 - amount));
        return argb(alpha(color), r, g, b);
    }
}
