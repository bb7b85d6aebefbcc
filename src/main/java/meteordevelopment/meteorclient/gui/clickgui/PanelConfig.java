/*
 * Keeps the click GUI's per-category panel layout (position, collapsed flag, scroll offset) in a
 * map keyed by category name, stored as pretty-printed JSON in a huntress folder under the Fabric
 * config directory. A single instance, created on first get, reads the file in its constructor;
 * reload replaces it with a fresh instance read from disk. The set and update methods only change
 * the map in memory, so save or saveAsync must follow for changes to reach the file; reset alone
 * writes at once.
 */
package meteordevelopment.meteorclient.gui.clickgui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import meteordevelopment.meteorclient.systems.modules.Category;

import net.fabricmc.loader.api.FabricLoader;

public class PanelConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("huntress");
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve("clickgui_panels.json");
    
    /**
     * Public fields and a no-argument constructor let Gson read and write it directly, one JSON
     * object per category.
     */
    public static class PanelPosition {
        public int x, y;
        public boolean collapsed;
        public double scroll;
        
        public PanelPosition() {}
        public PanelPosition(int x, int y, boolean collapsed, double scroll) {
            this.x = x;
            this.y = y;
            this.collapsed = collapsed;
            this.scroll = scroll;
        }
        public PanelPosition(int x, int y) {
            this(x, y, false, 0);
        }
    }
    
    /**
     * getPosition returns null for a category never stored.
     */
    private final Map<String, PanelPosition> positions = new HashMap<>();
    private static PanelConfig instance;
    
    private PanelConfig() {
        load();
    }
    
    public static PanelConfig get() {
        if (instance == null) {
            instance = new PanelConfig();
        }
        return instance;
    }
    
    /**
     * Reload config from disk
     */
    public static void reload() {
        // Unsaved changes in the old instance are discarded, and code still holding the old
        // reference keeps using it.
        instance = new PanelConfig();
    }
    
    public PanelPosition getPosition(Category category) {
        return positions.get(category.name);
    }
    
    public PanelPosition getPosition(String categoryName) {
        return positions.get(categoryName);
    }
    
    /**
     * Get position for category, with fallback to default
     */
    public PanelPosition getPositionOrDefault(Category category, int index, int panelWidth, int panelGap, int startX, int startY, int maxCols, int rowHeight) {
        // With maxCols 4, index 5 gives col 1 and row 1, so x = startX + panelWidth + panelGap and
        // y = startY + rowHeight. maxCols must be non-zero, and the default is not stored in the
        // map.
        PanelPosition pos = positions.get(category.name);
        if (pos != null) {
            return pos;
        }
        
        // Default position
        int col = index % maxCols;
        int row = index / maxCols;
        return new PanelPosition(
            startX + col * (panelWidth + panelGap),
            startY + row * rowHeight,
            false,
            0
        );
    }
    
    public synchronized void setPosition(Category category, int x, int y, boolean collapsed, double scroll) {
        positions.put(category.name, new PanelPosition(x, y, collapsed, scroll));
    }
    
    public synchronized void setPosition(String categoryName, int x, int y, boolean collapsed, double scroll) {
        positions.put(categoryName, new PanelPosition(x, y, collapsed, scroll));
    }
    
    /**
     * An existing entry keeps its collapsed flag and scroll; a new one starts expanded with scroll
     * 0.
     */
    public synchronized void updatePosition(Category category, int x, int y) {
        PanelPosition existing = positions.get(category.name);
        if (existing != null) {
            existing.x = x;
            existing.y = y;
        } else {
            positions.put(category.name, new PanelPosition(x, y));
        }
    }
    
    public synchronized void updateCollapsed(Category category, int x, int y, boolean collapsed) {
        PanelPosition existing = positions.get(category.name);
        if (existing != null) {
            existing.collapsed = collapsed;
        } else {
            // Without an existing entry the panel's current place is stored, so a panel still at
            // its grid default stays there.
            positions.put(category.name, new PanelPosition(x, y, collapsed, 0));
        }
    }
    
    /**
     * Does nothing for a category with no entry, so scroll is kept only after its position or
     * collapsed state has been stored.
     */
    public synchronized void updateScroll(Category category, double scroll) {
        PanelPosition existing = positions.get(category.name);
        if (existing != null) {
            existing.scroll = scroll;
        }
    }
    
    /**
     * Counts in-memory entries, including those not yet written to disk.
     */
    public boolean hasSavedPositions() {
        return !positions.isEmpty();
    }
    
    public synchronized void reset() {
        positions.clear();
        save();
    }
    
    public synchronized void save() {
        try {
            // Creates the folder on first save, when it does not exist yet.
            Files.createDirectories(CONFIG_DIR);
            try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
                GSON.toJson(positions, writer);
            }
        } catch (IOException e) {
            System.err.println("[Huntress] Failed to save panel config: " + e.getMessage());
        }
    }
    
    private void load() {
        // Without a file the map stays empty and every panel takes its grid default.
        if (!Files.exists(CONFIG_PATH)) return;
        
        try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
            Map<String, PanelPosition> loaded = GSON.fromJson(
                reader, 
                new TypeToken<Map<String, PanelPosition>>(){}.getType()
            );
            // Gson returns null for an empty file, leaving the map unchanged.
            if (loaded != null) {
                positions.clear();
                positions.putAll(loaded);
            }
        } catch (IOException e) {
            System.err.println("[Huntress] Failed to load panel config: " + e.getMessage());
        } catch (Exception e) {
            System.err.println("[Huntress] Invalid panel config format: " + e.getMessage());
        }
    }
    
    public void saveAsync() {
        // Every call starts a new thread. Saves and changes hold this object's lock, so a thread
        // writes the whole map as it is then, one at a time.
        new Thread(this::save, "Huntress-PanelConfig-Save").start();
    }
}
