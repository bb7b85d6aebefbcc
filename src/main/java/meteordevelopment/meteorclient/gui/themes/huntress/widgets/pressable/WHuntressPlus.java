/*
 * Draws a pressable plus sign: the theme's shared background for the current press and hover
 * state, then a horizontal and a vertical bar of thickness theme.scale(3) crossing at the widget's
 * centre, each inset by pad() at both ends.
 */
package meteordevelopment.meteorclient.gui.themes.huntress.widgets.pressable;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressWidget;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;

public class WHuntressPlus extends WPlus implements HuntressWidget {
    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        HuntressGuiTheme theme = theme();
        double pad = pad();
        double s = theme.scale(3);

        renderBackground(renderer, this, pressed, mouseOver);

        // Each bar is centred by subtracting half its thickness from the midpoint; for example,
        // height 20 and s 3 put the horizontal bar's top at y + 8.5.
        renderer.quad(x + pad, y + height / 2.0 - s / 2.0, width - pad * 2, s, theme.plusColor.get());
        renderer.quad(x + width / 2.0 - s / 2.0, y + pad, s, height - pad * 2, theme.plusColor.get());
    }
}
