package meteordevelopment.meteorclient.gui.clickgui;

/**
 * Easing curves as function objects for the click GUI's Animation. The curves themselves live in
 * utils.animation.Easing.
 */
public final class Easing {
    /**
     * Maps linear progress t in 0..1 to eased progress.
     */
    @FunctionalInterface
    public interface Function {
        float apply(float t);
    }

    public static final Function EASE_OUT_CUBIC = meteordevelopment.meteorclient.utils.animation.Easing::easeOutCubic;
    public static final Function EASE_OUT = meteordevelopment.meteorclient.utils.animation.Easing::easeOutQuad;
    public static final Function EASE_OUT_BACK = meteordevelopment.meteorclient.utils.animation.Easing::easeOutBack;
    public static final Function SMOOTH = meteordevelopment.meteorclient.utils.animation.Easing::smooth;

    private Easing() {
    }

    public static float easeOutBounce(float t) {
        return meteordevelopment.meteorclient.utils.animation.Easing.easeOutBounce(t);
    }
}
