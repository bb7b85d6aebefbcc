/*
 * Draws a one-pixel horizontal line, or a caption centred on the line with the line broken around
 * it.
 */
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * A horizontal rule, optionally with a caption in the middle.
 */
public class WHorizontalSeparator extends WWidget {
    protected final String text;

    public WHorizontalSeparator(String text) {
        this.text = text;
    }

    @Override
    protected void onCalculateSize() {
        // With a caption, the width is the text plus 24 scaled units, leaving room for a 6-unit
        // gap on each side; without one, it is a short rule 20 wide and 3 tall.
        width = text != null ? theme.textWidth(text) + theme.scale(24) : theme.scale(20);
        height = text != null ? theme.textHeight() : theme.scale(3);
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double lineY = y + height / 2;
        if (text == null) {
            renderer.quad(x, lineY, width, 1, ColorPalette.GLASS_BORDER);
            return;
        }

        double textW = theme.textWidth(text);
        double gap = theme.scale(6);
        double textX = x + (width - textW) / 2;
        // The left segment ends 6 units before the text and the right one starts 6 units after it;
        // both sit at mid-height.
        renderer.quad(x, lineY, textX - gap - x, 1, ColorPalette.GLASS_BORDER);
        renderer.text(text, textX, y, theme.textSecondaryColor(), false);
        renderer.quad(textX + textW + gap, lineY, x + width - (textX + textW + gap), 1, ColorPalette.GLASS_BORDER);
    }
}
