package meteordevelopment.meteorclient.utils.render.color;

/**
 * Mutable RGBA colour with 0-255 channels. Renderers read the channels at call time, so callers
 * may reuse one instance as scratch space.
 */
public class Color {
    public static final Color WHITE = new Color(255, 255, 255, 255);
    public static final Color BLACK = new Color(0, 0, 0, 255);

    public int r, g, b, a;

    public Color() {
        this(255, 255, 255, 255);
    }

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        validate();
    }

    public Color set(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        validate();
        return this;
    }

    public Color set(Color other) {
        return set(other.r, other.g, other.b, other.a);
    }

    /**
     * Clamps every channel into 0..255.
     */
    public Color validate() {
        r = clamp(r);
        g = clamp(g);
        b = clamp(b);
        a = clamp(a);
        return this;
    }

    /**
     * The colour as one ARGB int, the form GuiGraphicsExtractor takes.
     */
    public int getPacked() {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * Hue in degrees (wraps around 360), saturation and value in 0..1; alpha is 255.
     */
    public static Color fromHsv(double hue, double s, double v) {
        double h = ((hue % 360) + 360) % 360 / 60.0;
        int sector = (int) Math.floor(h) % 6;
        double f = h - Math.floor(h);
        double p = v * (1 - s);
        double q = v * (1 - s * f);
        double t = v * (1 - s * (1 - f));

        double rd, gd, bd;
        switch (sector) {
            case 0 -> { rd = v; gd = t; bd = p; }
            case 1 -> { rd = q; gd = v; bd = p; }
            case 2 -> { rd = p; gd = v; bd = t; }
            case 3 -> { rd = p; gd = q; bd = v; }
            case 4 -> { rd = t; gd = p; bd = v; }
            default -> { rd = v; gd = p; bd = q; }
        }

        return new Color((int) Math.round(rd * 255), (int) Math.round(gd * 255), (int) Math.round(bd * 255), 255);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
