package meteordevelopment.meteorclient.gui.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.renderer.packer.GuiTexture;
import meteordevelopment.meteorclient.renderer.Renderer2D;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws widget shapes and text onto the screen's draw context in GUI-scaled coordinates. Shapes
 * are drawn at once, in call order, so the colour values are taken at call time. Work queued with
 * {@link #post} (open dropdown lists, tooltips) is drawn after the widget tree.
 */
public class GuiRenderer {
    private GuiGraphicsExtractor ctx;
    private final List<Runnable> postTasks = new ArrayList<>();

    public void begin(GuiGraphicsExtractor ctx) {
        this.ctx = ctx;
        postTasks.clear();
    }

    /**
     * Runs the queued overlay work, then lets go of the context.
     */
    public void end() {
        for (int i = 0; i < postTasks.size(); i++) postTasks.get(i).run();
        postTasks.clear();
        ctx = null;
    }

    public void post(Runnable task) {
        postTasks.add(task);
    }

    /**
     * Clips the following drawing to the rectangle until {@link #endScissor()}.
     */
    public void scissor(double x, double y, double w, double h) {
        if (ctx == null) return;
        ctx.enableScissor((int) Math.floor(x), (int) Math.floor(y), (int) Math.ceil(x + w), (int) Math.ceil(y + h));
    }

    public void endScissor() {
        if (ctx == null) return;
        ctx.disableScissor();
    }

    public void quad(double x, double y, double w, double h, Color c) {
        if (ctx == null) return;
        Renderer2D.fillRect(ctx, x, y, w, h, c.getPacked());
    }

    public void quad(double x, double y, double w, double h, Color topLeft, Color topRight, Color bottomRight, Color bottomLeft) {
        if (ctx == null) return;
        Renderer2D.fillGradientRect(ctx, x, y, w, h, topLeft.getPacked(), topRight.getPacked(), bottomRight.getPacked(), bottomLeft.getPacked());
    }

    /**
     * Draws the texture tinted with the colour. Textures have no pixels in the stand-in, so this
     * is the tinted square.
     */
    public void quad(double x, double y, double w, double h, GuiTexture texture, Color c) {
        quad(x, y, w, h, c);
    }

    public void triangle(double x1, double y1, double x2, double y2, double x3, double y3, Color c) {
        if (ctx == null) return;
        Renderer2D.fillTriangle(ctx, x1, y1, x2, y2, x3, y3, c.getPacked());
    }

    /**
     * Title text is drawn with a shadow so headings stand out.
     */
    public void text(String text, double x, double y, Color c, boolean title) {
        if (ctx == null || text == null || text.isEmpty() || c.a == 0) return;
        ctx.text(HuntressClient.mc.font, text, (int) Math.round(x), (int) Math.round(y), c.getPacked(), title);
    }
}
