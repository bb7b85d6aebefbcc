package meteordevelopment.meteorclient.systems.themes;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.Systems;

import net.minecraft.nbt.CompoundTag;

/**
 * Owns the active theme. Watches the themes folder via {@link WatchService}
 * and hot-reloads on the active theme file. Falls back to {@link #DEFAULT_THEME} on missing files,
 * and to in-memory last-known-good on malformed JSON.
 *
 * <p>{@link #setEditingActive(boolean)} suppresses the hot-reload during
 * in-app theme editing so live edits don't reload mid-keystroke.
 */
public class ThemeManager extends meteordevelopment.meteorclient.systems.System<ThemeManager> {
    public static final String DEFAULT_THEME = "huntress-blue";

    /**
     * volatile because the watcher thread reads it to filter events.
     */
    private volatile String activeThemeName = DEFAULT_THEME;
    /**
     * Holds the built-in default until init loads from disk, so active() returns a usable theme
     * before then.
     */
    private ThemeData active = ThemeData.huntressDefault();
    private volatile boolean editingActive = false;

    private WatchService watcher;
    private Thread watchThread;

    public ThemeManager() {
        super("themes");
    }

    public static ThemeManager get() {
        return Systems.get(ThemeManager.class);
    }

    @Override
    public void init() {
        // Seeding comes first so reloadActive's fallback finds the default file. The watcher
        // starts last, after the first load.
        seedDefaults();
        reloadActive();
        startWatcher();
    }

    /** Currently active theme. */
    public ThemeData active() {
        return active;
    }

    public String activeName() {
        return activeThemeName;
    }

    /** True while the in-app theme editor is mid-edit on the active theme. Suppresses hot-reload. */
    public void setEditingActive(boolean editing) {
        this.editingActive = editing;
    }

    /** Switch to a different theme by name. No-op if the name fails to load. */
    public boolean setActive(String name) {
        try {
            ThemeData next = ThemeFiles.load(name);
            // Fields are assigned only after the load succeeds, so a bad name leaves the current
            // theme and name untouched.
            this.active = next;
            this.activeThemeName = name;
            save();
            HuntressClient.EVENT_BUS.post(ThemeChangedEvent.INSTANCE);
            return true;
        } catch (Exception e) {
            HuntressClient.LOG.error("Theme '{}' failed to load: {}", name, e.getMessage());
            return false;
        }
    }

    /** Re-read the active theme from disk. Used by init, hot-reload and fromTag. */
    public void reloadActive() {
        try {
            // A missing file falls back to the default. A malformed file throws, which is caught
            // below and keeps the current data.
            if (ThemeFiles.exists(activeThemeName)) {
                this.active = ThemeFiles.load(activeThemeName);
                HuntressClient.EVENT_BUS.post(ThemeChangedEvent.INSTANCE);
            } else {
                HuntressClient.LOG.warn("Active theme '{}' missing, falling back to '{}'", activeThemeName, DEFAULT_THEME);
                // The name switches before the default is loaded. If that load throws, the name is
                // already the default while the previous data stays active.
                this.activeThemeName = DEFAULT_THEME;
                if (!ThemeFiles.exists(DEFAULT_THEME)) {
                    ThemeFiles.save(DEFAULT_THEME, ThemeData.huntressDefault());
                }
                this.active = ThemeFiles.load(DEFAULT_THEME);
                save();
                HuntressClient.EVENT_BUS.post(ThemeChangedEvent.INSTANCE);
            }
        } catch (Exception e) {
            // Also reached from the watcher's hand-offs. Catching everything here keeps an error from
            // reaching the game thread's task loop.
            HuntressClient.LOG.error("Theme reload failed, keeping last-known-good: {}", e.getMessage());
        }
    }

    /** Push a transient in-memory theme (no file write). */
    public void applyInMemory(ThemeData data) {
        // Not written to disk. The next reloadActive, for example a watcher event on the active
        // file, replaces it.
        this.active = data;
        HuntressClient.EVENT_BUS.post(ThemeChangedEvent.INSTANCE);
    }

    private void seedDefaults() {
        try {
            // Only missing files are written, so user edits to the seeded themes survive restarts.
            if (!ThemeFiles.exists(DEFAULT_THEME)) ThemeFiles.save(DEFAULT_THEME, ThemeData.huntressDefault());
            if (!ThemeFiles.exists("matrix-green")) {
                ThemeFiles.save("matrix-green", ThemeData.matrixGreen());
            }
            if (!ThemeFiles.exists("ice-blue")) {
                ThemeFiles.save("ice-blue", ThemeData.iceBlue());
            }
        } catch (IOException e) {
            HuntressClient.LOG.error("Failed to seed default themes: {}", e.getMessage());
        }
    }

    private void startWatcher() {
        try {
            watcher = FileSystems.getDefault().newWatchService();
            Path dir = ThemeFiles.themesDir();
            // Registers only this folder. Files in subfolders are not watched.
            dir.register(watcher, StandardWatchEventKinds.ENTRY_MODIFY,
                StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_DELETE);
            watchThread = new Thread(this::watchLoop, "Huntress-ThemeWatcher");
            // Daemon, so the watcher never keeps the JVM running on exit.
            watchThread.setDaemon(true);
            watchThread.start();
        } catch (IOException e) {
            HuntressClient.LOG.error("Theme file watcher failed to start: {}", e.getMessage());
        }
    }

    private void watchLoop() {
        while (!Thread.currentThread().isInterrupted()) {
            WatchKey key;
            try {
                key = watcher.take();
            } catch (InterruptedException e) {
                return;
            }
            for (WatchEvent<?> ev : key.pollEvents()) {
                Object ctx = ev.context();
                // The context is a path relative to the watched folder, which here is just the
                // file name.
                if (!(ctx instanceof Path changed)) continue;
                String fn = changed.toString();
                if (!fn.endsWith(".json")) continue;
                String name = fn.substring(0, fn.length() - 5);
                // Only the active theme's file triggers a reload. Changes to other themes take
                // effect once they are selected.
                if (!name.equals(activeThemeName)) continue;
                // Events that arrive while editing are dropped, not deferred.
                if (editingActive) continue;
                // Handed to the game thread, which reads the theme and takes the change events.
                HuntressClient.mc.execute(this::reloadActive);
            }
            // reset returns false once the key is no longer valid. The loop then ends and
            // hot-reload stops for good.
            if (!key.reset()) break;
        }
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("activeThemeName", activeThemeName);
        return tag;
    }

    @Override
    public ThemeManager fromTag(CompoundTag tag) {
        // A missing key yields the default name.
        String stored = tag.getStringOr("activeThemeName", DEFAULT_THEME);
        // Reloads only when the stored name differs from the current one. An empty name is
        // ignored.
        if (!stored.isEmpty() && !stored.equals(activeThemeName)) {
            this.activeThemeName = stored;
            reloadActive();
        }
        return this;
    }
}
