package meteordevelopment.meteorclient.events.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The in-game overlay (HUD) of one frame is being drawn.
 */
public class Render2DEvent {
    public GuiGraphicsExtractor drawContext;
    /** Seconds since the previous frame. */
    public double frameTime;

    public Render2DEvent(GuiGraphicsExtractor drawContext, double frameTime) {
        this.drawContext = drawContext;
        this.frameTime = frameTime;
    }
}
