package meteordevelopment.meteorclient.systems.themes;

/**
 * Fired on the EVENT_BUS whenever the active theme changes — either by
 * {@link ThemeManager#setActive(String)} or by a file-watcher reload.
 * Subscribe to this to refresh caches that depend on the theme colors.
 */
public class ThemeChangedEvent {
    /**
     * Shared singleton with no payload, so listeners must re-read ThemeManager.active()
     * themselves.
     */
    public static final ThemeChangedEvent INSTANCE = new ThemeChangedEvent();
    private ThemeChangedEvent() {}
}
