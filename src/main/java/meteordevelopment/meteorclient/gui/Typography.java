package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.utils.render.color.Color;

public final class Typography {
    private Typography() {}

    /**
     * Every pixel size is BASE_SIZE times a scale, e.g. a title at 1.5 gives 21 and a caption at
     * 0.875 gives 12.25.
     */
    public static final double BASE_SIZE = 14.0;

    public static final double SCALE_DISPLAY = 2.0;
    public static final double SCALE_TITLE = 1.5;
    public static final double SCALE_HEADING = 1.25;
    public static final double SCALE_BODY = 1.0;
    public static final double SCALE_CAPTION = 0.875;
    public static final double SCALE_MICRO = 0.75;

    /**
     * The with methods return a new style rather than changing this one, so the shared STYLE_
     * constants are never altered through them.
     */
    public static final class TextStyle {
        private final double scale;
        private final Color color;
        private final boolean bold;

        public TextStyle(double scale, Color color, boolean bold) {
            this.scale = scale;
            this.color = color;
            this.bold = bold;
        }

        public double scale() { return scale; }
        public Color color() { return color; }
        public boolean bold() { return bold; }

        /**
         * Same formula as getPixelSize, e.g. micro at 0.75 gives 10.5.
         */
        public double fontSize() { return BASE_SIZE * scale; }

        public TextStyle withColor(Color newColor) {
            return new TextStyle(scale, newColor, bold);
        }

        public TextStyle withBold(boolean newBold) {
            return new TextStyle(scale, color, newBold);
        }

        public TextStyle withScale(double newScale) {
            return new TextStyle(newScale, color, bold);
        }
    }

    public static final Color COLOR_PRIMARY = new Color(255, 255, 255, 255);

    public static final Color COLOR_SECONDARY = new Color(175, 175, 175, 255);

    public static final Color COLOR_MUTED = new Color(128, 128, 128, 255);

    public static final Color COLOR_ACCENT = new Color(145, 61, 226, 255);

    public static final TextStyle STYLE_DISPLAY = new TextStyle(SCALE_DISPLAY, COLOR_PRIMARY, true);

    public static final TextStyle STYLE_TITLE = new TextStyle(SCALE_TITLE, COLOR_PRIMARY, true);

    public static final TextStyle STYLE_HEADING = new TextStyle(SCALE_HEADING, COLOR_PRIMARY, true);

    public static final TextStyle STYLE_BODY = new TextStyle(SCALE_BODY, COLOR_PRIMARY, false);

    public static final TextStyle STYLE_CAPTION = new TextStyle(SCALE_CAPTION, COLOR_SECONDARY, false);

    public static final TextStyle STYLE_MICRO = new TextStyle(SCALE_MICRO, COLOR_MUTED, false);

    public static TextStyle custom(double scale, Color color, boolean bold) {
        return new TextStyle(scale, color, bold);
    }

    public static double getPixelSize(double scale) {
        return BASE_SIZE * scale;
    }
}
