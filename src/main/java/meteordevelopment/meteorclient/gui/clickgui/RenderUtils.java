package meteordevelopment.meteorclient.gui.clickgui;

import meteordevelopment.meteorclient.gui.screens.HuntressScreenTheme;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Small drawing helpers for the click GUI.
 */
public final class RenderUtils {
    private RenderUtils() {
    }

    /**
     * Rectangle outline inside (x, y, w, h), thickness pixels wide.
     */
    public static void rectOutline(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int argb, int thickness) {
        HuntressScreenTheme.renderOutline(ctx, x, y, w, h, argb, thickness);
    }
}
