/*
 * Chooses a translucent backdrop fill for GUI panels. captureBackdrop records the GUI-scaled
 * window size and marks the backdrop as captured. drawBlurredBackdrop fills the given rectangle
 * with one colour when it is captured and no failure was recorded, and with a fallback colour
 * otherwise. After invalidate, the fallback applies until captureBackdrop succeeds again.
 */
package meteordevelopment.meteorclient.gui.renderer;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class BlurPostProcess {
    private static boolean captured = false;
    private static boolean shaderFailed = false;
    private static int cachedW, cachedH;

    private BlurPostProcess() {}

    /**
     * The flag is cleared first, so an early return when the client or its main render target is
     * absent leaves the fallback fill active.
     */
    public static void captureBackdrop() {
        captured = false;
        if (HuntressClient.mc == null || HuntressClient.mc.getMainRenderTarget() == null) return;
        try {
            cachedW = HuntressClient.mc.getWindow().getGuiScaledWidth();
            cachedH = HuntressClient.mc.getWindow().getGuiScaledHeight();
            captured = true;
        } catch (Throwable t) {
            captured = false;
            shaderFailed = true;
        }
    }

    public static void drawBlurredBackdrop(GuiGraphicsExtractor ctx, int x, int y, int w, int h) {
        if (captured && !shaderFailed) {
            ctx.fill(x, y, x + w, y + h, 0xC0101018);
        } else {
            ctx.fill(x, y, x + w, y + h, 0xB0000000);
        }
    }

    public static boolean isShaderAvailable() {
        return !shaderFailed;
    }

    public static void invalidate() {
        captured = false;
    }
}
