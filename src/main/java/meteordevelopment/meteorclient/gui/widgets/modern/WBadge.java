/*
 * Draws a count as a pill-shaped label 12 px tall, with 4 px of padding on each side of the text.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class WBadge {
    public int count;
    public int bgColor = 0xFF3B82F6;
    public int textColor = 0xFFFFFFFF;

    public WBadge(int count) { this.count = count; }

    public int render(GuiGraphicsExtractor ctx, int x, int y) {
        String s = String.valueOf(count);
        // The width is returned so callers can place the next element; for example, text 6 px wide
        // gives 14.
        int w = Minecraft.getInstance().font.width(s) + 8;
        RoundedRectRenderer.fill(ctx, x, y, w, 12, 6, bgColor);
        ctx.text(Minecraft.getInstance().font, s, x + 4, y + 2, textColor, false);
        return w;
    }
}
