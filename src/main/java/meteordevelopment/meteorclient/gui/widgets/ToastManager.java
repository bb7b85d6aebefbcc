/*
 * Forwards success, error, warning and info toasts, with or without a duration, to the nested
 * WToast.ToastManager through static calls, so callers never hold a manager themselves; clear,
 * hasToasts and get act on the instance WToast.ToastManager.get() returns.
 */
package meteordevelopment.meteorclient.gui.widgets;

/**
 * Convenience wrapper for ToastManager notifications.
 * Provides static methods for easy access from anywhere in code.
 */
public final class ToastManager {
    /**
     * The private constructor keeps this class from being instantiated, so it is only used through
     * its static methods.
     */
    private ToastManager() {
    }

    // ==================== SUCCESS ====================

    public static void success(String title, String message) {
        WToast.ToastManager.success(title, message);
    }

    /**
     * The duration is passed through unchanged; its unit and any checks on it belong to
     * WToast.ToastManager.
     */
    public static void success(String title, String message, double duration) {
        WToast.ToastManager.success(title, message, duration);
    }

    // ==================== ERROR ====================

    public static void error(String title, String message) {
        WToast.ToastManager.error(title, message);
    }

    public static void error(String title, String message, double duration) {
        WToast.ToastManager.error(title, message, duration);
    }

    // ==================== WARNING ====================

    public static void warning(String title, String message) {
        WToast.ToastManager.warning(title, message);
    }

    public static void warning(String title, String message, double duration) {
        WToast.ToastManager.warning(title, message, duration);
    }

    // ==================== INFO ====================

    public static void info(String title, String message) {
        WToast.ToastManager.info(title, message);
    }

    public static void info(String title, String message, double duration) {
        WToast.ToastManager.info(title, message, duration);
    }

    // ==================== UTILITY ====================

    public static void clear() {
        WToast.ToastManager.get().clear();
    }

    public static boolean hasToasts() {
        return WToast.ToastManager.get().hasToasts();
    }

    /**
     * Gives direct access to the shared manager for operations this wrapper does not forward.
     */
    public static WToast.ToastManager get() {
        return WToast.ToastManager.get();
    }
}
