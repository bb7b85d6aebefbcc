package meteordevelopment.meteorclient.systems.hud;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import static meteordevelopment.meteorclient.HuntressClient.mc;

/**
 * Draws HUD text and quads into the frame's draw context. Each begin/end pair is one pass; {@link #post} callbacks
 * run at {@link #end()}, after everything else in the pass.
 */
public class HudRenderer {
    public static final HudRenderer INSTANCE = new HudRenderer();

    private final List<Runnable> postTasks = new ArrayList<>();
    private GuiGraphicsExtractor graphics;

    public void begin(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
        // The post callbacks draw with Renderer2D and TextRenderer, which take the target from here.
        Renderer2D.setTarget(graphics);
    }

    public void end() {
        // A task may post another; those run in the same pass.
        for (int i = 0; i < postTasks.size(); i++) postTasks.get(i).run();
        postTasks.clear();
        graphics = null;
    }

    public void post(Runnable task) {
        postTasks.add(task);
    }

    public void text(String text, double x, double y, Color color, boolean shadow) {
        text(text, x, y, color, shadow, 1);
    }

    public void text(String text, double x, double y, Color color, boolean shadow, double scale) {
        if (graphics == null) return;
        if (scale == 1) {
            graphics.text(mc.font, text, (int) Math.round(x), (int) Math.round(y), argb(color), shadow);
            return;
        }
        graphics.pose().pushMatrix();
        graphics.pose().translate((float) x, (float) y);
        graphics.pose().scale((float) scale, (float) scale);
        graphics.text(mc.font, text, 0, 0, argb(color), shadow);
        graphics.pose().popMatrix();
    }

    /** The shadow is drawn one pixel right of and below the text, so it adds one pixel to each size. */
    public double textWidth(String text, boolean shadow, double scale) {
        return (mc.font.width(text) + (shadow ? 1 : 0)) * scale;
    }

    public double textHeight(boolean shadow, double scale) {
        return (mc.font.lineHeight + (shadow ? 1 : 0)) * scale;
    }

    public void quad(double x, double y, double width, double height, Color color) {
        if (graphics == null || width <= 0 || height <= 0) return;
        int x1 = (int) Math.floor(x);
        int y1 = (int) Math.floor(y);
        // At least one pixel, so thin fractional quads (durability arcs) still show.
        int x2 = Math.max(x1 + 1, (int) Math.round(x + width));
        int y2 = Math.max(y1 + 1, (int) Math.round(y + height));
        graphics.fill(x1, y1, x2, y2, argb(color));
    }

    private static int argb(Color c) {
        return (c.a & 255) << 24 | (c.r & 255) << 16 | (c.g & 255) << 8 | (c.b & 255);
    }
}
