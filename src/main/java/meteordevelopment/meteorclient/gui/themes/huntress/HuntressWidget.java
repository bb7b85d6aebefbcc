/*
 * Mixes shared helpers into the Huntress widgets. theme() casts the widget to WWidget and its
 * theme to HuntressGuiTheme, so implementers must be WWidget subclasses whose theme is a Huntress
 * theme.
 */
package meteordevelopment.meteorclient.gui.themes.huntress;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * Shared helpers of the Huntress widgets.
 */
public interface HuntressWidget {
    default HuntressGuiTheme theme() {
        return (HuntressGuiTheme) ((WWidget) this).theme;
    }

    default double pad() {
        return theme().scale(4);
    }

    /**
     * The plate under a small control: card colour, lighter on hover, accent while pressed, with a
     * one pixel border.
     */
    default void renderBackground(GuiRenderer renderer, WWidget widget, boolean pressed, boolean mouseOver) {
        // Draws the fill first, then a border one scaled pixel thick as four strips: full-width
        // top and bottom, and sides shortened by 2s so the corners are not drawn twice. Example: a
        // 20 by 10 widget at scale 1 gets side strips 8 high, starting at y + 1.
        double s = theme().scale(1);
        renderer.quad(widget.x, widget.y, widget.width, widget.height,
            pressed ? ColorPalette.withAlpha(ColorPalette.PRIMARY, 90) : (mouseOver ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD));

        renderer.quad(widget.x, widget.y, widget.width, s, ColorPalette.GLASS_BORDER);
        renderer.quad(widget.x, widget.y + widget.height - s, widget.width, s, ColorPalette.GLASS_BORDER);
        renderer.quad(widget.x, widget.y + s, s, widget.height - s * 2, ColorPalette.GLASS_BORDER);
        renderer.quad(widget.x + widget.width - s, widget.y + s, s, widget.height - s * 2, ColorPalette.GLASS_BORDER);
    }
}
