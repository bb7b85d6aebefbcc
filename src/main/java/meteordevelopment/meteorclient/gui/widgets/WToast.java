/*
 * Draws stacked notification cards in the top-right corner of the window, each of which removes
 * itself when its time runs out. Each WToast keeps its own clock: render adds the frame delta to
 * elapsedTime, works out a slide-in offset and, near the end of the duration, a fading opacity,
 * then draws the card, and it flags itself dismissed once the duration has passed. The nested
 * ToastManager is a single instance created on first use that subscribes to the client event bus
 * on its first show call. It owns the list of live toasts and assigns each its y position, and on
 * every Render2DEvent it drops dismissed toasts, restacks the rest and renders them in list order.
 * Clicks passed to ToastManager.mouseClicked start the fade of the toast under the pointer.
 */
package meteordevelopment.meteorclient.gui.widgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.render.Render2DEvent;
import meteordevelopment.meteorclient.systems.hud.HudRenderer;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

/**
 * A modern toast/notification system with smooth animations.
 * Toasts slide in from the top-right, auto-dismiss after a duration,
 * and support different severity levels (success, error, warning, info).
 */
public class WToast {

    // ==========================================
    // Toast Type
    // ==========================================

    /**
     * The severity/type of the toast.
     */
    public enum Type {
        /**
         * Each type pairs an accent colour, used for the icon square, its glow and the countdown
         * fill, with the glyph drawn centred in that square.
         */
        SUCCESS(new Color(46, 204, 113), "✓"),   // Green
        ERROR(new Color(231, 76, 60), "✗"),       // Red
        WARNING(new Color(241, 196, 15), "⚠"),    // Yellow
        INFO(new Color(52, 152, 219), "ℹ");       // Blue

        public final Color color;
        public final String icon;

        Type(Color color, String icon) {
            this.color = color;
            this.icon = icon;
        }
    }

    // ==========================================
    // Colors
    // ==========================================

    private static final Color BG_ELEVATED = new Color(26, 26, 26, 242);
    /**
     * renderToast multiplies these alpha values by the toast's current opacity, so the shadow's 60
     * becomes 30 at half opacity.
     */
    private static final Color GLASS_BORDER = new Color(60, 60, 60, 180);
    private static final Color TEXT_PRIMARY = new Color(255, 255, 255);
    private static final Color TEXT_SECONDARY = new Color(160, 160, 160);
    private static final Color SHADOW_COLOR = new Color(0, 0, 0, 60);
    private static final Color PROGRESS_BG = new Color(40, 40, 40, 200);

    // ==========================================
    // Animation Constants
    // ==========================================

    private static final double SLIDE_IN_DURATION = 0.3;
    /**
     * Seconds spent sliding in at the start and fading at the end; the fade window is measured
     * back from duration, so a toast shorter than 0.2 s begins already partly faded.
     */
    private static final double FADE_OUT_DURATION = 0.2;

    // ==========================================
    // Fields
    // ==========================================

    private final Type type;
    private final String title;
    private final String message;
    /**
     * Also the divisor for the countdown bar's fill fraction.
     */
    private final double duration; // Total display duration in seconds

    /**
     * Advances only inside render, so a toast that is not rendered does not age.
     */
    private double elapsedTime = 0;
    private double slideProgress = 0; // 0 = off-screen, 1 = visible
    /**
     * Stays 1 until the fade window begins; it is the alpha multiplier passed to renderToast.
     */
    private double fadeProgress = 1;  // Current opacity (0-1)
    /**
     * Set by render once elapsedTime reaches duration; ToastManager removes flagged toasts at the
     * start of its next render pass.
     */
    private boolean dismissed = false;

    // Layout
    private static final double TOAST_WIDTH = 280;
    private static final double TOAST_PADDING = 12;
    private static final double ICON_SIZE = 20;
    private static final double PROGRESS_HEIGHT = 3;
    private static final double MARGIN_RIGHT = 16;
    /**
     * MARGIN_TOP and TOAST_SPACING are also read by ToastManager when it stacks toasts.
     */
    private static final double MARGIN_TOP = 16;
    private static final double TOAST_SPACING = 8;

    // Position (y is set by the manager)
    private double x, y;
    /**
     * Width and height are fixed at construction; the drawn horizontal position is recomputed each
     * frame from the window width instead of being stored.
     */
    private double width, height;

    // ==========================================
    // Constructor
    // ==========================================

    public WToast(Type type, String title, String message, double duration) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.duration = duration;
        calculateSize();
    }

    public WToast(Type type, String title, String message) {
        this(type, title, message, 3.0); // Default 3 seconds
    }

    private void calculateSize() {
        width = TOAST_WIDTH;
        // Height based on content: title (14px) + message (12px) + padding + progress bar
        double titleHeight = 14;
        double messageHeight = 12;
        // Uses fixed text heights instead of measured ones: 12*2 + 14 + 4 + 12 + 8 + 3 = 65 px for
        // every toast, whatever the length of the title or message.
        height = TOAST_PADDING * 2 + titleHeight + 4 + messageHeight + 8 + PROGRESS_HEIGHT;
    }

    // ==========================================
    // Rendering
    // ==========================================

    public void render(HudRenderer renderer, double delta) {
        // A dismissed toast draws nothing and stays in the manager's list until the next pass
        // removes it.
        if (dismissed) return;

        // Update animation
        elapsedTime += delta;

        // Slide in animation (easeOutBack)
        if (elapsedTime < SLIDE_IN_DURATION) {
            double t = elapsedTime / SLIDE_IN_DURATION;
            // easeOutBack overshoots before it settles: t = 0 gives 0, t = 0.8 gives about 1.046
            // and t = 1 gives 1, so the card passes its resting x slightly and eases back.
            slideProgress = easeOutBack(t);
        } else {
            slideProgress = 1.0;
        }

        // Fade out animation
        double timeRemaining = duration - elapsedTime;
        // With duration 3.0, at elapsed 2.9 timeRemaining is 0.1, t = 0.5, easeOutQuad gives 0.75
        // and opacity becomes 0.25.
        if (timeRemaining <= FADE_OUT_DURATION) {
            // At or past the deadline the toast flags itself and skips drawing for this frame.
            if (timeRemaining <= 0) {
                dismissed = true;
                return;
            }
            double t = 1.0 - (timeRemaining / FADE_OUT_DURATION);
            fadeProgress = 1.0 - easeOutQuad(t);
        }

        // Calculate position (slide from right)
        double screenWidth = Utils.getWindowWidth();
        // With a 1920 px window the card rests at x = 1920 - 280 - 16 = 1624 and starts at 1940,
        // 20 px past the right edge.
        double targetX = screenWidth - width - MARGIN_RIGHT;
        double startX = screenWidth + 20; // Off-screen

        // Apply slide animation
        double currentX = startX + (targetX - startX) * slideProgress;

        // Render the toast
        renderToast(renderer, currentX, y, fadeProgress);
    }

    private void renderToast(HudRenderer renderer, double renderX, double renderY, double alpha) {
        double pad = TOAST_PADDING;
        double iconSize = ICON_SIZE;
        double progressHeight = PROGRESS_HEIGHT;

        // Apply alpha to colors
        Color bg = new Color(BG_ELEVATED.r, BG_ELEVATED.g, BG_ELEVATED.b, (int)(BG_ELEVATED.a * alpha));
        Color border = new Color(GLASS_BORDER.r, GLASS_BORDER.g, GLASS_BORDER.b, (int)(GLASS_BORDER.a * alpha));
        Color shadow = new Color(SHADOW_COLOR.r, SHADOW_COLOR.g, SHADOW_COLOR.b, (int)(SHADOW_COLOR.a * alpha));
        // Text and accent colours start from a full 255 alpha, so only the panel, border, shadow
        // and track keep their own translucency before the opacity is applied.
        Color titleColor = new Color(TEXT_PRIMARY.r, TEXT_PRIMARY.g, TEXT_PRIMARY.b, (int)(255 * alpha));
        Color msgColor = new Color(TEXT_SECONDARY.r, TEXT_SECONDARY.g, TEXT_SECONDARY.b, (int)(255 * alpha));
        Color typeColor = new Color(type.color.r, type.color.g, type.color.b, (int)(255 * alpha));
        Color progressBg = new Color(PROGRESS_BG.r, PROGRESS_BG.g, PROGRESS_BG.b, (int)(PROGRESS_BG.a * alpha));

        // Drop shadow
        double shadowOffset = 2;
        // Later quads cover earlier ones, so the shadow comes first and only its 2 px sliver below
        // and to the right of the panel stays visible.
        renderer.quad(renderX + shadowOffset, renderY + shadowOffset, width, height, shadow);

        // Background panel
        renderer.quad(renderX, renderY, width, height, bg);

        // Glassy border
        double strokeWidth = 1;
        // The border is four 1 px quads drawn over the panel's edges, inside the card's bounds.
        renderer.quad(renderX, renderY, width, strokeWidth, border); // Top
        renderer.quad(renderX, renderY + height - strokeWidth, width, strokeWidth, border); // Bottom
        renderer.quad(renderX, renderY, strokeWidth, height, border); // Left
        renderer.quad(renderX + width - strokeWidth, renderY, strokeWidth, height, border); // Right

        // Icon background (colored square as accent)
        double iconX = renderX + pad;
        double iconY = renderY + pad;

        // Subtle glow behind icon
        Color glowColor = new Color(type.color.r, type.color.g, type.color.b, (int)(60 * alpha));
        double glowSize = iconSize * 1.4;
        // The 28 px glow square extends 4 px beyond the 20 px icon on every side, which keeps it
        // centred.
        double glowOffset = (glowSize - iconSize) / 2;
        renderer.quad(iconX - glowOffset, iconY - glowOffset, glowSize, glowSize, glowColor);

        // Icon background
        renderer.quad(iconX, iconY, iconSize, iconSize, typeColor);

        // Icon symbol
        double iconTextWidth = renderer.textWidth(type.icon, false, 1);
        double iconTextHeight = renderer.textHeight(false, 1);
        // The glyph is centred by measuring its width and the line height at scale 1.
        double iconTextX = iconX + iconSize / 2 - iconTextWidth / 2;
        double iconTextY = iconY + iconSize / 2 - iconTextHeight / 2;
        renderer.text(type.icon, iconTextX, iconTextY, titleColor, false, 1);

        // Title
        double textX = iconX + iconSize + pad / 2;
        double textY = renderY + pad;
        renderer.text(title, textX, textY, titleColor, true, 1.1);

        // Message
        double titleHeight = renderer.textHeight(true, 1.1);
        // The message is placed using the measured title height, while calculateSize assumes a
        // fixed 14.
        double messageY = textY + titleHeight + 4;
        renderer.text(message, textX, messageY, msgColor, false, 0.9);

        // Progress bar (countdown)
        double progressY = renderY + height - pad - progressHeight;
        double progressWidth = width - pad * 2;
        // At elapsed 1.5 of 3.0 the fraction is 0.5 and the fill is 128 px; max keeps it at 0 once
        // elapsed exceeds duration.
        double progressRemaining = Math.max(0, 1.0 - (elapsedTime / duration));

        // Progress background
        renderer.quad(renderX + pad, progressY, progressWidth, progressHeight, progressBg);

        // Progress fill
        renderer.quad(renderX + pad, progressY, progressWidth * progressRemaining, progressHeight, typeColor);
    }

    // ==========================================
    // Interaction
    // ==========================================

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Repeats render's x formula with the slideProgress from the last rendered frame, so the
        // hit area follows the sliding card; the edges count as inside.
        double screenWidth = Utils.getWindowWidth();
        double targetX = screenWidth - width - MARGIN_RIGHT;
        double startX = screenWidth + 20;
        double currentX = startX + (targetX - startX) * slideProgress;

        return mouseX >= currentX && mouseX <= currentX + width
            && mouseY >= y && mouseY <= y + height;
    }

    public void dismiss() {
        // Moves the clock to the start of the fade window, so the following frames fade the card
        // over about 0.2 s before render flags it, instead of removing it at once.
        elapsedTime = duration - FADE_OUT_DURATION;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public double getHeight() {
        return height;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getY() {
        return y;
    }

    // ==========================================
    // Animation Easing
    // ==========================================

    private double easeOutBack(double t) {
        // easeOutBack maps 0 to 0 and 1 to 1, rising above 1 in between; easeOutQuad below slows
        // toward its end.
        double c1 = 1.70158;
        double c3 = c1 + 1;
        return 1 + c3 * Math.pow(t - 1, 3) + c1 * Math.pow(t - 1, 2);
    }

    private double easeOutQuad(double t) {
        return 1 - (1 - t) * (1 - t);
    }

    // ==========================================
    // Toast Manager (Singleton)
    // ==========================================

    /**
     * Manages the toast queue and rendering.
     */
    public static class ToastManager {
        /**
         * Created on the first get call and reused after that.
         */
        private static ToastManager instance;
        private final List<WToast> toasts = new ArrayList<>();
        /**
         * Keeps the manager from being subscribed to the event bus more than once.
         */
        private boolean subscribed = false;

        private ToastManager() {}

        public static ToastManager get() {
            if (instance == null) {
                instance = new ToastManager();
            }
            return instance;
        }

        private void ensureSubscribed() {
            if (!subscribed) {
                HuntressClient.EVENT_BUS.subscribe(this);
                subscribed = true;
            }
        }

        /**
         * Show a toast notification.
         */
        public void show(WToast toast) {
            // Subscription is put off until the first toast is shown.
            ensureSubscribed();
            // Positions are set before the add, so the new toast lands below every current one;
            // existing toasts are restacked at the same time.
            updateToastPositions(toast);
            toasts.add(toast);
        }

        /**
         * Updates Y positions of all toasts (stacking them vertically).
         */
        private void updateToastPositions(WToast newToast) {
            // Stacking from y = 16 with 65 px cards and 8 px gaps gives 16, 89, 162 and so on.
            double currentY = MARGIN_TOP;
            for (WToast toast : toasts) {
                toast.setY(currentY);
                currentY += toast.getHeight() + TOAST_SPACING;
            }
            // Set Y for the new toast
            if (newToast != null) {
                newToast.setY(currentY);
            }
        }

        /**
         * Renders all active toasts. Called from the render event.
         */
        @EventHandler(priority = -100)
        private void onRender(Render2DEvent event) {
            // With no toasts the handler returns before begin/end, so it draws nothing.
            if (toasts.isEmpty()) return;

            HudRenderer renderer = HudRenderer.INSTANCE;

            // Remove dismissed toasts first
            Iterator<WToast> it = toasts.iterator();
            // Removal goes through the iterator so the list can shrink during the loop without a
            // ConcurrentModificationException.
            while (it.hasNext()) {
                WToast toast = it.next();
                if (toast.isDismissed()) {
                    it.remove();
                }
            }

            // Recalculate positions for remaining toasts
            if (!toasts.isEmpty()) {
                // Restacking after removal moves the remaining toasts up to close gaps at once,
                // without animation.
                double currentY = MARGIN_TOP;
                for (WToast toast : toasts) {
                    toast.setY(currentY);
                    currentY += toast.getHeight() + TOAST_SPACING;
                }
            }

            // One begin/end pair wraps all toasts of the frame; frameTime becomes each toast's
            // delta, which render adds to elapsedTime and compares against durations in seconds.
            renderer.begin(event.drawContext);
            double delta = event.frameTime;
            // A toast that expires during this loop stays in the list, invisible, until the next
            // event removes it.
            for (WToast toast : toasts) {
                toast.render(renderer, delta);
            }

            renderer.end();
        }

        /**
         * Handle mouse click (for dismissing toasts).
         */
        public boolean mouseClicked(double mouseX, double mouseY) {
            // List order runs from top to bottom, so the highest card under the pointer is the one
            // that fades; one toast per click, and true means the click was handled.
            for (WToast toast : toasts) {
                if (toast.isMouseOver(mouseX, mouseY)) {
                    toast.dismiss();
                    return true;
                }
            }
            return false;
        }

        /**
         * Clear all toasts.
         */
        public void clear() {
            // Drops every toast at once, with no fade.
            toasts.clear();
        }

        /**
         * Check if there are any active toasts.
         */
        public boolean hasToasts() {
            return !toasts.isEmpty();
        }

        // Convenience methods
        public static void success(String title, String message) {
            // Each two-argument helper uses 3.0 seconds, the same default as the three-argument
            // constructor.
            success(title, message, 3.0);
        }

        public static void success(String title, String message, double duration) {
            get().show(new WToast(Type.SUCCESS, title, message, duration));
        }

        public static void error(String title, String message) {
            error(title, message, 3.0);
        }

        public static void error(String title, String message, double duration) {
            get().show(new WToast(Type.ERROR, title, message, duration));
        }

        public static void warning(String title, String message) {
            warning(title, message, 3.0);
        }

        public static void warning(String title, String message, double duration) {
            get().show(new WToast(Type.WARNING, title, message, duration));
        }

        public static void info(String title, String message) {
            info(title, message, 3.0);
        }

        public static void info(String title, String message, double duration) {
            get().show(new WToast(Type.INFO, title, message, duration));
        }
    }
}
