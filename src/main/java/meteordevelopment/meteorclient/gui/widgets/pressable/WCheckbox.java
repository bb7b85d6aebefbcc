/*
 * Checkbox whose clickable area is 36×20 scaled units but whose drawn box is a square the size of
 * the shorter side, centred horizontally, with a smaller filled square inside while checked.
 * WPressable calls onPressed before it runs the action, so the action already sees the new checked
 * value.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

/**
 * An on/off box; a left click flips {@link #checked} before the action runs.
 */
public class WCheckbox extends WPressable {
    public boolean checked;

    public WCheckbox(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void onCalculateSize() {
        width = theme.scale(36);
        height = theme.scale(20);
    }

    @Override
    protected void onPressed(int button) {
        // Right clicks also reach this hook but leave the state unchanged.
        if (button == 0) checked = !checked;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // Square side is the shorter dimension, here the height; horizontally the box is offset by
        // half the spare width, (36 − 20) / 2 = 8 scaled units.
        double size = Math.min(width, height);
        double bx = x + (width - size) / 2;
        renderer.quad(bx, y, size, size, mouseOver ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD);
        if (checked) {
            // A quarter inset on each side leaves a fill half as wide as the box, e.g. size 20
            // gives inset 5 and a 10×10 fill.
            double inset = size * 0.25;
            renderer.quad(bx + inset, y + inset, size - inset * 2, size - inset * 2, ColorPalette.PRIMARY);
        }
    }
}
