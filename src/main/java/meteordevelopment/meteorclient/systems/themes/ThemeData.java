/*
 * Holds one theme's colors, font settings and layout metrics as public mutable fields, so Gson in
 * ThemeFiles can write and read it field for field. The nested Fonts and Metrics fields have
 * initializer defaults, but every Colors field starts null until a factory or loaded JSON fills it
 * in. huntressDefault sets all thirteen colors; matrixGreen and iceBlue each start from it and
 * overwrite only some of them, so the rest keep the default values.
 */
package meteordevelopment.meteorclient.systems.themes;

/**
 * In-memory representation of a Huntress theme JSON file. Mirrors the Gson serialization shape 1:1.
 *
 * <p>Color fields are stored as CSS hex ({@code "#RRGGBBAA"}).
 */
public class ThemeData {
    /**
     * The three groups are created eagerly, so a caller can write t.colors.text right after
     * construction without a null check.
     */
    public Colors colors = new Colors();
    public Fonts fonts = new Fonts();
    public Metrics metrics = new Metrics();

    public static class Colors {
        public String background;
        public String foreground;
        public String accent;
        public String accent2;
        public String moduleEnabled;
        public String moduleDisabled;
        public String highlight;
        public String outline;
        public String text;
        public String textDim;
        public String error;
        public String ok;
        public String warn;
    }

    public static class Fonts {
        /**
         * These defaults apply to every preset, because no factory below changes fonts or metrics.
         */
        public String family = "JetBrains Mono";
        public int sizeNormal = 12;
        public int sizeTitle = 14;
        public int sizeSmall = 10;
    }

    public static class Metrics {
        public int cornerRadius = 4;
        public int padding = 6;
        public int rowHeight = 18;
        public int borderWidth = 1;
        public int animationMs = 150;
    }

    /** Build the built-in "Huntress Default" theme — used to seed the {@code huntress-blue} theme file. */
    public static ThemeData huntressDefault() {
        ThemeData t = new ThemeData();
        // The last byte is alpha, so background F0 (240 of 255) is slightly translucent and
        // highlight 50 (80 of 255) is mostly transparent.
        t.colors.background     = "#101016F0";
        t.colors.foreground     = "#16161EF0";
        t.colors.accent         = "#3B82F6FF";
        t.colors.accent2        = "#60A5FAFF";
        t.colors.moduleEnabled  = "#3B82F6FF";
        t.colors.moduleDisabled = "#5A5A5AFF";
        t.colors.highlight      = "#3B82F650";
        t.colors.outline        = "#2D2D37FF";
        t.colors.text           = "#FFFFFFFF";
        t.colors.textDim        = "#B4B4BEFF";
        t.colors.error          = "#EF4444FF";
        t.colors.ok             = "#22C55EFF";
        t.colors.warn           = "#FBBF24FF";
        return t;
    }

    public static ThemeData matrixGreen() {
        // Starting from the default keeps its moduleDisabled, error, ok and warn values, which
        // this preset does not set.
        ThemeData t = huntressDefault();
        t.colors.background     = "#001100FF";
        t.colors.foreground     = "#002200FF";
        t.colors.accent         = "#00FF33FF";
        t.colors.accent2        = "#00AA22FF";
        t.colors.moduleEnabled  = "#00FF33FF";
        // Unlike the default, this highlight has alpha FF, so it is fully opaque.
        t.colors.highlight      = "#66FF88FF";
        t.colors.outline        = "#004411FF";
        t.colors.text           = "#AAFFAAFF";
        t.colors.textDim        = "#66AA66FF";
        return t;
    }

    public static ThemeData iceBlue() {
        // Only error, ok and warn carry over from the default; the rest flip to a light background
        // with dark text.
        ThemeData t = huntressDefault();
        t.colors.background     = "#E8F0F8FF";
        t.colors.foreground     = "#D0E0F0FF";
        t.colors.accent         = "#3080D0FF";
        t.colors.accent2        = "#5AA0E8FF";
        t.colors.moduleEnabled  = "#3080D0FF";
        t.colors.moduleDisabled = "#A0B0C0FF";
        t.colors.highlight      = "#70B0F0FF";
        t.colors.outline        = "#A0C0E0FF";
        t.colors.text           = "#102030FF";
        t.colors.textDim        = "#506070FF";
        return t;
    }
}
