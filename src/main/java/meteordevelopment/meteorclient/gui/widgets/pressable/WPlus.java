/*
 * Small square add button one text line plus 8 scaled units on a side, drawn as a hover-tinted
 * background with a plus sign made of two crossing bars.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * A small square "add" button.
 */
public class WPlus extends WPressable {
    public WPlus() {
    }

    @Override
    protected void onCalculateSize() {
        width = theme.textHeight() + theme.scale(8);
        height = width;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double s = theme.scale(2), inset = theme.scale(4);
        renderer.quad(x, y, width, height, mouseOver ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD);
        // Horizontal bar, 2 scaled units thick, centred vertically and inset 4 scaled units from
        // the left and right edges.
        renderer.quad(x + inset, y + (height - s) / 2, width - inset * 2, s, ColorPalette.TEXT_PRIMARY);
        // Vertical bar of the same size, centred horizontally, completing the plus.
        renderer.quad(x + (width - s) / 2, y + inset, s, height - inset * 2, ColorPalette.TEXT_PRIMARY);
    }
}
