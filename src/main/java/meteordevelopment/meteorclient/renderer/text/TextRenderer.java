package meteordevelopment.meteorclient.renderer.text;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Text for the 2D passes (HUD, Render2DEvent), drawn with the game font onto the current
 * Renderer2D target. Between {@link #begin(double)} and {@link #end()} sizes and drawing use the
 * given scale; outside a batch the scale is 1.
 */
public class TextRenderer {
    private static final TextRenderer INSTANCE = new TextRenderer();

    private double scale = 1;

    public static TextRenderer get() {
        return INSTANCE;
    }

    public void begin(double scale) {
        this.scale = scale;
    }

    public void end() {
        this.scale = 1;
    }

    public double getWidth(String text) {
        Font font = HuntressClient.mc.font;
        return font == null || text == null ? 0 : font.width(text) * scale;
    }

    public double getHeight() {
        Font font = HuntressClient.mc.font;
        return (font == null ? 9 : font.lineHeight) * scale;
    }

    /**
     * Draws the text with its top-left corner at (x, y) and returns the x after it.
     */
    public double render(String text, double x, double y, Color color) {
        GuiGraphicsExtractor ctx = Renderer2D.getTarget();
        Font font = HuntressClient.mc.font;
        if (ctx == null || font == null || text == null || text.isEmpty()) return x;

        if (scale == 1) {
            ctx.text(font, text, (int) Math.round(x), (int) Math.round(y), color.getPacked(), false);
        } else {
            ctx.pose().pushMatrix();
            ctx.pose().translate((float) x, (float) y);
            ctx.pose().scale((float) scale, (float) scale);
            ctx.text(font, text, 0, 0, color.getPacked(), false);
            ctx.pose().popMatrix();
        }
        return x + getWidth(text);
    }
}
