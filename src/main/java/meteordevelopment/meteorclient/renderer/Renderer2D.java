package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.clickgui.Colors;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Batched 2D shapes in GUI-scaled coordinates. {@link #begin()} starts a batch, the shape methods
 * record into it (copying the colours at call time), and {@link #render()} draws the batch onto the
 * current 2D target: the draw context of the HUD / Render2DEvent pass, set with {@link #setTarget}.
 */
public class Renderer2D {
    public static final Renderer2D COLOR = new Renderer2D();

    private static GuiGraphicsExtractor target;

    private final List<Shape> batch = new ArrayList<>();

    /**
     * Sets the draw context that batches without their own context render onto. The frame code
     * calls this at the start of each 2D pass.
     */
    public static void setTarget(GuiGraphicsExtractor ctx) {
        target = ctx;
    }

    public static GuiGraphicsExtractor getTarget() {
        return target;
    }

    public void begin() {
        batch.clear();
    }

    /**
     * Draws the recorded shapes onto the current target and empties the batch. With no target the
     * batch is dropped.
     */
    public void render() {
        if (target != null) {
            for (Shape shape : batch) shape.draw(target);
        }
        batch.clear();
    }

    public void quad(double x, double y, double w, double h, Color c) {
        int argb = c.getPacked();
        batch.add(ctx -> fillRect(ctx, x, y, w, h, argb));
    }

    /**
     * Quad with one colour per corner, interpolated across the quad.
     */
    public void quad(double x, double y, double w, double h, Color topLeft, Color topRight, Color bottomRight, Color bottomLeft) {
        int tl = topLeft.getPacked(), tr = topRight.getPacked(), br = bottomRight.getPacked(), bl = bottomLeft.getPacked();
        batch.add(ctx -> fillGradientRect(ctx, x, y, w, h, tl, tr, br, bl));
    }

    public void triangle(double x1, double y1, double x2, double y2, double x3, double y3, Color c) {
        int argb = c.getPacked();
        batch.add(ctx -> fillTriangle(ctx, x1, y1, x2, y2, x3, y3, argb));
    }

    public void line(double x1, double y1, double x2, double y2, Color c) {
        int argb = c.getPacked();
        batch.add(ctx -> drawLine(ctx, x1, y1, x2, y2, argb));
    }

    // Drawing on a context. Edges are rounded to whole pixels, so quads that share an edge meet
    // without a gap or overlap.

    public static void fillRect(GuiGraphicsExtractor ctx, double x, double y, double w, double h, int argb) {
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) return;
        int x1 = (int) Math.round(x), y1 = (int) Math.round(y);
        int x2 = (int) Math.round(x + w), y2 = (int) Math.round(y + h);
        if (x2 > x1 && y2 > y1) ctx.fill(x1, y1, x2, y2, argb);
    }

    public static void fillGradientRect(GuiGraphicsExtractor ctx, double x, double y, double w, double h, int tl, int tr, int br, int bl) {
        if (w <= 0 || h <= 0) return;
        int x1 = (int) Math.round(x), y1 = (int) Math.round(y);
        int x2 = (int) Math.round(x + w), y2 = (int) Math.round(y + h);
        if (x2 <= x1 || y2 <= y1) return;

        if (tl == tr && bl == br) {
            ctx.fillGradient(x1, y1, x2, y2, tl, bl);
            return;
        }

        // Horizontal change: one column at a time, each a vertical gradient.
        for (int col = x1; col < x2; col++) {
            float t = (float) ((col + 0.5 - x) / w);
            ctx.fillGradient(col, y1, col + 1, y2, Colors.lerp(tl, tr, t), Colors.lerp(bl, br, t));
        }
    }

    /**
     * Scanline fill: each pixel row whose centre lies inside the triangle gets one span.
     */
    public static void fillTriangle(GuiGraphicsExtractor ctx, double x1, double y1, double x2, double y2, double x3, double y3, int argb) {
        if ((argb >>> 24) == 0) return;
        double minY = Math.min(y1, Math.min(y2, y3));
        double maxY = Math.max(y1, Math.max(y2, y3));
        double[] xs = new double[3];

        for (int row = (int) Math.floor(minY); row < Math.ceil(maxY); row++) {
            double cy = row + 0.5;
            int n = 0;
            n = edgeCrossing(x1, y1, x2, y2, cy, xs, n);
            n = edgeCrossing(x2, y2, x3, y3, cy, xs, n);
            n = edgeCrossing(x3, y3, x1, y1, cy, xs, n);
            if (n < 2) continue;

            double left = Math.min(xs[0], xs[1]), right = Math.max(xs[0], xs[1]);
            if (n == 3) {
                left = Math.min(left, xs[2]);
                right = Math.max(right, xs[2]);
            }
            int l = (int) Math.round(left), r = (int) Math.round(right);
            if (r > l) ctx.fill(l, row, r, row + 1, argb);
        }
    }

    private static int edgeCrossing(double ax, double ay, double bx, double by, double cy, double[] xs, int n) {
        if (ay == by) return n;
        boolean crosses = (cy >= Math.min(ay, by)) && (cy < Math.max(ay, by));
        if (!crosses) return n;
        xs[n] = ax + (cy - ay) * (bx - ax) / (by - ay);
        return n + 1;
    }

    /**
     * One pixel wide line: consecutive pixels along the major axis, merged into runs.
     */
    public static void drawLine(GuiGraphicsExtractor ctx, double x1, double y1, double x2, double y2, int argb) {
        if ((argb >>> 24) == 0) return;
        double dx = x2 - x1, dy = y2 - y1;
        int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)));
        if (steps == 0) {
            ctx.fill((int) Math.floor(x1), (int) Math.floor(y1), (int) Math.floor(x1) + 1, (int) Math.floor(y1) + 1, argb);
            return;
        }
        // Limit pathological lengths (points projected far off screen).
        if (steps > 8192) steps = 8192;

        boolean horizontal = Math.abs(dx) >= Math.abs(dy);
        int runStartX = (int) Math.floor(x1), runStartY = (int) Math.floor(y1);
        int lastX = runStartX, lastY = runStartY;

        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            int px = (int) Math.floor(x1 + dx * t), py = (int) Math.floor(y1 + dy * t);
            boolean sameRun = horizontal ? py == runStartY : px == runStartX;
            if (!sameRun) {
                flushRun(ctx, runStartX, runStartY, lastX, lastY, argb);
                runStartX = px;
                runStartY = py;
            }
            lastX = px;
            lastY = py;
        }
        flushRun(ctx, runStartX, runStartY, lastX, lastY, argb);
    }

    private static void flushRun(GuiGraphicsExtractor ctx, int ax, int ay, int bx, int by, int argb) {
        ctx.fill(Math.min(ax, bx), Math.min(ay, by), Math.max(ax, bx) + 1, Math.max(ay, by) + 1, argb);
    }

    @FunctionalInterface
    private interface Shape {
        void draw(GuiGraphicsExtractor ctx);
    }
}
