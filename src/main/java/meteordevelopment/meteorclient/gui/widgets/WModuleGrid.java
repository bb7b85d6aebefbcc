package meteordevelopment.meteorclient.gui.widgets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.themes.huntress.widgets.WHuntressModuleCard;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * Grid container for module cards in the center panel.
 * Features:
 * - Responsive grid layout with 1-4 columns based on available width
 * - Category filtering
 * - Search filtering
 * - Favorites filtering
 * - Empty state rendering
 */
public class WModuleGrid extends WContainer {
    // Grid configuration (280px minimum card width, 12px gaps)
    private static final int CARD_MIN_WIDTH = 280;
    private static final int MAX_COLUMNS = 4;
    private static final int MIN_COLUMNS = 1;

    // Filtering state
    private Category category;
    /**
     * Always stored lowercased and trimmed, and never null, so matching can use plain contains()
     * and isEmpty().
     */
    private String searchQuery = "";
    private boolean showFavoritesOnly = false;

    // Module cache for filtered results
    private final List<Module> filteredModules = new ArrayList<>();

    // Layout state
    private int columnCount = 1;
    /**
     * cardWidth and gap are recomputed in onCalculateSize and read by onCalculateWidgetPositions,
     * so sizing must run before positioning.
     */
    private double cardWidth;
    private double gap;

    // Animation for reflow
    private final Animation reflowAnimation;

    // Scratch color
    private final Color emptyTextColor = new Color();

    public WModuleGrid() {
        // The reflow animation lasts 200 ms and eases from 0 to 1. refresh() restarts it, and
        // onRender advances it.
        this.reflowAnimation = new Animation(200L, t -> Easing.easeOutQuad(t.floatValue()));
    }

    // ==================== FILTER MANAGEMENT ====================

    /**
     * Sets the category filter. Pass null to show all categories.
     */
    public void setCategory(Category category) {
        if (this.category != category) {
            this.category = category;
            // Only a real change triggers refresh(), so repeated calls with the same category do
            // not rebuild every card.
            refresh();
        }
    }

    /**
     * Gets the current category filter.
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Sets the search query for filtering modules by title or description.
     */
    public void setSearchQuery(String query) {
        // A null query becomes "". " Foo " and "foo" normalize the same, so they count as no
        // change and skip the rebuild.
        String normalizedQuery = query != null ? query.toLowerCase().trim() : "";
        if (!this.searchQuery.equals(normalizedQuery)) {
            this.searchQuery = normalizedQuery;
            refresh();
        }
    }

    /**
     * Gets the current search query.
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Sets whether to show only favorite modules.
     */
    public void setShowFavoritesOnly(boolean show) {
        if (this.showFavoritesOnly != show) {
            this.showFavoritesOnly = show;
            refresh();
        }
    }

    /**
     * Gets whether only favorites are shown.
     */
    public boolean isShowFavoritesOnly() {
        return showFavoritesOnly;
    }

    /**
     * Refreshes the grid content based on current filters.
     * Restarts the reflow animation.
     */
    public void refresh() {
        // Start reflow animation
        reflowAnimation.reset();
        // Reset first so each refresh animates from the start, even if a previous reflow was still
        // running.
        reflowAnimation.animateTo(1.0);

        // Clear existing cards and rebuild
        clear();
        // The old cards are removed before the filtered list is rebuilt, and one new card is
        // created per match. Card state does not survive a refresh.
        buildFilteredModules();

        // Create cards for all filtered modules
        for (Module module : filteredModules) {
            WHuntressModuleCard card = new WHuntressModuleCard(module);
            add(card);
        }

        invalidate();
    }

    /**
     * Builds the list of modules matching current filters.
     */
    private void buildFilteredModules() {
        // Cleared on every rebuild, so the list reflects only the filters as of the last
        // refresh(), not live module changes.
        filteredModules.clear();

        for (Module module : Modules.get().getAll()) {
            if (matchesFilters(module)) {
                filteredModules.add(module);
            }
        }

        // Sort modules alphabetically by title
        filteredModules.sort(Comparator.comparing(m -> m.title.toLowerCase()));
    }

    /**
     * Checks if a module matches all active filters.
     */
    private boolean matchesFilters(Module module) {
        // Category filter
        if (category != null && !module.category.equals(category)) {
            return false;
        }

        // Search filter (matches title or description)
        if (!searchQuery.isEmpty()) {
            // searchQuery is already lowercase, so lowercasing both fields makes the match
            // case-insensitive. A null description matches as "".
            String title = module.title.toLowerCase();
            String description = module.description != null ? module.description.toLowerCase() : "";

            if (!title.contains(searchQuery) && !description.contains(searchQuery)) {
                return false;
            }
        }

        // Favorites filter
        if (showFavoritesOnly && !module.favorite) {
            return false;
        }

        return true;
    }

    // ==================== LAYOUT ====================

    @Override
    protected void onCalculateSize() {
        // With no cards, the size is fixed: one scaled minimum card width by 60 scaled units,
        // enough for the empty-state message.
        if (cells.isEmpty()) {
            width = theme.scale(CARD_MIN_WIDTH);
            height = theme.scale(60); // Minimum height for empty state message
            return;
        }

        // First pass: Let all children calculate their sizes
        for (Cell<?> cell : cells) {
            cell.widget().calculateSize();
        }

        // Get available width from parent
        double availableWidth = parent != null ? parent.width : width;
        if (availableWidth <= 0) {
            // Use default width if no parent constraint
            availableWidth = theme.scale(CARD_MIN_WIDTH) * 2 + theme.scale(12 * 3) + theme.scale(12); // 2 columns + gaps + padding
        }

        // Calculate number of columns based on available width
        gap = theme.scale(12); // 12px gap
        double scaledMinWidth = theme.scale(CARD_MIN_WIDTH);

        // Formula: columns = floor((availableWidth + gap) / (minWidth + gap))
        columnCount = (int) Math.floor((availableWidth + gap) / (scaledMinWidth + gap));
        // The result is clamped to 1..4, so a very narrow width still gives one column and a very
        // wide one never exceeds four.
        columnCount = Math.max(MIN_COLUMNS, Math.min(MAX_COLUMNS, columnCount));

        // Calculate card width to fill available space evenly
        cardWidth = (availableWidth - gap * (columnCount - 1)) / columnCount;
        // For example, 3 columns at 900 gives (900 - 24) / 3 = 292. The minimum clamp means a
        // single card can end up wider than availableWidth.
        cardWidth = Math.max(scaledMinWidth, cardWidth);

        // Calculate total height needed
        int rowCount = (int) Math.ceil((double) cells.size() / columnCount);

        // The grid width should be constrained to its parent (don't expand)
        this.width = availableWidth;

        // Height is calculated based on rows
        double totalHeight = 0;
        // Each row is as tall as its tallest card, and gaps are added only between rows. For
        // example, 5 cards in 3 columns give 2 rows and one gap.
        for (int row = 0; row < rowCount; row++) {
            double rowHeight = 0;
            for (int col = 0; col < columnCount; col++) {
                int index = row * columnCount + col;
                if (index < cells.size()) {
                    rowHeight = Math.max(rowHeight, cells.get(index).widget().height);
                }
            }
            totalHeight += rowHeight;
            if (row > 0) totalHeight += gap;
        }

        this.height = totalHeight;
    }

    @Override
    protected void onCalculateWidgetPositions() {
        if (cells.isEmpty()) {
            return;
        }

        // This walks the cards in the same row-major order and uses the same tallest-card row
        // height as onCalculateSize, so positions match the computed height.
        double currentX = x;
        double currentY = y;
        int currentCol = 0;
        double currentRowHeight = 0;

        for (int i = 0; i < cells.size(); i++) {
            Cell<?> cell = cells.get(i);
            WWidget widget = cell.widget();

            // Set cell position and size
            cell.x = currentX;
            cell.y = currentY;
            cell.width = cardWidth;
            cell.height = widget.height;

            // Set widget position
            widget.x = currentX;
            widget.y = currentY;
            widget.width = cardWidth;

            currentRowHeight = Math.max(currentRowHeight, widget.height);

            // Move to next column
            currentCol++;
            currentX += cardWidth + gap;

            // Check if we need to move to next row
            if (currentCol >= columnCount) {
                currentCol = 0;
                currentX = x;
                currentY += currentRowHeight + gap;
                currentRowHeight = 0;
            }
        }
    }

    // ==================== RENDERING ====================

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // We call get() to advance the animation even though we don't use the factor here
        reflowAnimation.get();

        if (cells.isEmpty()) {
            renderEmptyState(renderer);
            return;
        }

        // Widgets render themselves via their own render pipeline
        // The grid just manages positioning
    }

    /**
     * Renders the empty state message.
     */
    private void renderEmptyState(GuiRenderer renderer) {
        String message = getEmptyStateMessage();

        // Reuse scratch color
        emptyTextColor.set(ColorPalette.TEXT_MUTED);

        // Center the text in the grid area
        double textWidth = theme.textWidth(message);
        double textHeight = theme.textHeight();
        double textX = x + (width - textWidth) / 2;
        double textY = y + (height - textHeight) / 2;

        renderer.text(message, textX, textY, emptyTextColor, false);
    }

    /**
     * Gets the appropriate empty state message based on current filters.
     */
    private String getEmptyStateMessage() {
        if (showFavoritesOnly) {
            if (!searchQuery.isEmpty()) {
                return "No favorite modules match your search";
            }
            return "No favorite modules";
        }

        if (!searchQuery.isEmpty()) {
            if (category != null) {
                return "No modules in " + category.name + " match \"" + searchQuery + "\"";
            }
            return "No modules match \"" + searchQuery + "\"";
        }

        if (category != null) {
            return "No modules in " + category.name;
        }

        return "No modules available";
    }

    // ==================== UTILITY ====================

    /**
     * Returns the number of modules currently shown.
     */
    public int getModuleCount() {
        // The count from the last refresh(). It is independent of how many cells are currently
        // laid out.
        return filteredModules.size();
    }

    /**
     * Returns the current column count.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Checks if a module would be visible with current filters.
     */
    public boolean isModuleVisible(Module module) {
        return filteredModules.contains(module);
    }

    /**
     * Gets the list of visible modules.
     */
    public List<Module> getFilteredModules() {
        // Returns a copy, so callers cannot modify the cache that refresh() and isModuleVisible
        // rely on.
        return new ArrayList<>(filteredModules);
    }
}
