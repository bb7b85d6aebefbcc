package meteordevelopment.meteorclient.gui.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.animation.Animation;
import meteordevelopment.meteorclient.utils.animation.Easing;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * Icon-only sidebar for category navigation.
 * 60px wide with square category buttons.
 * Features hover and selection animations, and tooltips.
 */
public class WSidebar extends WWidget {
    // Sidebar configuration (60px width, 48px item height)
    public static final double SIDEBAR_WIDTH = 60;
    public static final double ITEM_HEIGHT = 48;
    public static final double ICON_SIZE = 24;
    public static final double INDICATOR_WIDTH = 3;
    public static final double DIVIDER_HEIGHT = 1;
    public static final double DIVIDER_MARGIN = 8;

    private final List<SidebarItem> categoryItems = new ArrayList<>();
    private final List<SidebarItem> specialItems = new ArrayList<>();
    /**
     * Holds either a Category or one of the FAVORITES and SETTINGS string constants.
     */
    private Object selectedItem;
    private Consumer<Object> onSelectionChanged;
    private double lastMouseX;
    private double lastMouseY;

    // Special sidebar item identifiers
    public static final String FAVORITES = "Favorites";
    public static final String SETTINGS = "Settings";

    /**
     * Represents a sidebar item (category or special item).
     */
    private static class SidebarItem {
        final Object data;
        final String icon;
        final String tooltip;
        final Animation hoverAnimation;
        final Animation selectAnimation;

        SidebarItem(Object data, String icon, String tooltip) {
            this.data = data;
            this.icon = icon;
            this.tooltip = tooltip;
            this.hoverAnimation = new Animation(150L, t -> Easing.easeOutCubic(t.floatValue()));
            this.selectAnimation = new Animation(200L, t -> Easing.easeOutCubic(t.floatValue()));
        }
    }

    public WSidebar() {
        // No tooltip until an item is hovered
        this.tooltip = null;
        // The tooltip starts null and is reassigned on every render to whatever item is under the
        // mouse.
        this.instantTooltips = true;
    }

    @Override
    public void init() {
        categoryItems.clear();
        specialItems.clear();

        // Add category items
        for (Category category : Modules.loopCategories()) {
            String icon = getCategoryIcon(category);
            categoryItems.add(new SidebarItem(category, icon, category.name));
        }

        // Add special items
        specialItems.add(new SidebarItem(FAVORITES, "*", FAVORITES));
        specialItems.add(new SidebarItem(SETTINGS, "#", SETTINGS));

        // Select first category by default
        if (!categoryItems.isEmpty() && selectedItem == null) {
            // Only fills in a default when nothing is selected yet, so re-running init() keeps the
            // current selection. This assignment does not fire onSelectionChanged.
            selectedItem = categoryItems.get(0).data;
        }
    }

    /**
     * Sets the callback for when a selection changes.
     */
    public void setOnSelectionChanged(Consumer<Object> callback) {
        this.onSelectionChanged = callback;
    }

    /**
     * Gets the currently selected item (Category, FAVORITES, or SETTINGS).
     */
    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Sets the selected item.
     */
    public void setSelectedItem(Object item) {
        // Compared by reference. Clicks pass the same Category object or string constant stored in
        // the item, so re-clicking the current item does not fire the callback.
        if (this.selectedItem != item) {
            this.selectedItem = item;
            if (onSelectionChanged != null) {
                onSelectionChanged.accept(item);
            }
        }
    }

    /**
     * Checks if a category is currently selected.
     */
    public boolean isCategorySelected() {
        return selectedItem instanceof Category;
    }

    /**
     * Gets the currently selected category, or null if not a category.
     */
    public Category getSelectedCategory() {
        return selectedItem instanceof Category ? (Category) selectedItem : null;
    }

    @Override
    protected void onCalculateSize() {
        width = SIDEBAR_WIDTH;
        // Height includes all items plus divider
        int categoryCount = 0;
        for (Category ignored : Modules.loopCategories()) categoryCount++;
        // The layout is category rows, then a 17-unit divider block (1 + 2 × 8), then special
        // rows. For example, 6 categories give 288 + 17 + 96 = 401. specialItems is empty until
        // init() runs.
        height = (categoryCount * ITEM_HEIGHT) + (DIVIDER_HEIGHT + DIVIDER_MARGIN * 2) + (specialItems.size() * ITEM_HEIGHT);
    }

    @Override
    public void onMouseMoved(double mouseX, double mouseY, double lastMouseX, double lastMouseY) {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!mouseOver) return false;

        // The hit test uses the position recorded by onMouseMoved or onRender, not data from the
        // click event.
        SidebarItem clickedItem = getItemAtPosition(lastMouseX, lastMouseY);
        if (clickedItem != null) {
            setSelectedItem(clickedItem.data);
            return true;
        }
        return false;
    }

    /**
     * Gets the sidebar item at the given mouse position.
     */
    private SidebarItem getItemAtPosition(double mouseX, double mouseY) {
        // The vertical walk must mirror onRender: category rows, the divider block, then special
        // rows. Any layout change needs the same change here, in getTooltipForPosition, and in
        // onCalculateSize.
        if (mouseX < x || mouseX > x + width) return null;

        double currentY = y;

        // Check category items
        for (SidebarItem item : categoryItems) {
            if (mouseY >= currentY && mouseY < currentY + ITEM_HEIGHT) {
                return item;
            }
            currentY += ITEM_HEIGHT;
        }

        // Skip divider
        currentY += DIVIDER_HEIGHT + DIVIDER_MARGIN * 2;

        // Check special items
        for (SidebarItem item : specialItems) {
            if (mouseY >= currentY && mouseY < currentY + ITEM_HEIGHT) {
                return item;
            }
            currentY += ITEM_HEIGHT;
        }

        return null;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        // Render sidebar background
        renderer.quad(x, y, width, height, ColorPalette.BG_SURFACE);

        // Render category items
        double currentY = y;
        for (SidebarItem item : categoryItems) {
            // data is never null, because every item is built from a Category or a constant, so
            // equals() can be called on it.
            boolean isSelected = item.data.equals(selectedItem);
            boolean isHovered = isMouseOverItem(mouseX, mouseY, currentY);
            // Retargeting every frame lets the hover and selection fades play out in both
            // directions. get() advances each animation.
            item.hoverAnimation.animateTo(isHovered ? 1.0 : 0.0);
            double hoverProgress = item.hoverAnimation.get();
            item.selectAnimation.animateTo(isSelected ? 1.0 : 0.0);
            double selectProgress = item.selectAnimation.get();

            renderItem(renderer, item, currentY, hoverProgress, selectProgress);
            currentY += ITEM_HEIGHT;
        }

        // Render divider
        currentY += DIVIDER_MARGIN;
        // Draw divider as solid line
        Color dividerColor = ColorPalette.withAlpha(ColorPalette.TEXT_MUTED, 0.3f);
        // The divider is inset 8 units on each side. The margin is added before and after it,
        // giving the same 17-unit block that the hit tests skip.
        renderer.quad(x + 8, currentY, width - 16, DIVIDER_HEIGHT, dividerColor);
        currentY += DIVIDER_HEIGHT + DIVIDER_MARGIN;

        // Render special items
        for (SidebarItem item : specialItems) {
            boolean isSelected = item.data.equals(selectedItem);
            boolean isHovered = isMouseOverItem(mouseX, mouseY, currentY);
            item.hoverAnimation.animateTo(isHovered ? 1.0 : 0.0);
            double hoverProgress = item.hoverAnimation.get();
            item.selectAnimation.animateTo(isSelected ? 1.0 : 0.0);
            double selectProgress = item.selectAnimation.get();

            renderItem(renderer, item, currentY, hoverProgress, selectProgress);
            currentY += ITEM_HEIGHT;
        }

        // Update tooltip for hovered item
        tooltip = getTooltipForPosition(mouseX, mouseY);
    }

    /**
     * Renders a single sidebar item.
     * - Default: no background, TEXT_SECONDARY icon
     * - Active: 3px left indicator in PRIMARY, icon blended towards PRIMARY
     * - Hover: GLASS_HOVER background, icon blended towards TEXT_PRIMARY
     */
    private void renderItem(GuiRenderer renderer, SidebarItem item, double itemY, double hoverProgress, double selectProgress) {
        // Background for hover state
        if (hoverProgress > 0) {
            // The hover background fades up to half the alpha of GLASS_HOVER.
            Color hoverBg = ColorPalette.withAlpha(ColorPalette.GLASS_HOVER, (float)(hoverProgress * 0.5));
            renderer.quad(x, itemY, width, ITEM_HEIGHT, hoverBg);
        }

        // Selection indicator: 3px left border in PRIMARY
        if (selectProgress > 0) {
            Color indicatorColor = ColorPalette.withAlpha(ColorPalette.PRIMARY, (float) selectProgress);
            // At full selection the indicator is 0.6 × 48 = 28.8 tall and vertically centered. It
            // grows from the middle as selection animates in.
            double indicatorHeight = ITEM_HEIGHT * 0.6 * selectProgress;
            double indicatorY = itemY + (ITEM_HEIGHT - indicatorHeight) / 2;
            renderer.quad(x, indicatorY, INDICATOR_WIDTH, indicatorHeight, indicatorColor);
        }

        // Render icon (centered)
        double iconX = x + (width - ICON_SIZE) / 2;
        double iconY = itemY + (ITEM_HEIGHT - ICON_SIZE) / 2;

        // Icon color: TEXT_SECONDARY default, PRIMARY when active, TEXT_PRIMARY on hover
        Color iconColor;
        // Selection takes precedence. An item that is both selected and hovered blends toward
        // PRIMARY and ignores hover progress for the icon.
        if (selectProgress > 0) {
            // Active
            iconColor = ColorPalette.lerp(ColorPalette.TEXT_SECONDARY, ColorPalette.PRIMARY, (float) selectProgress);
        } else if (hoverProgress > 0) {
            // Hover
            iconColor = ColorPalette.lerp(ColorPalette.TEXT_SECONDARY, ColorPalette.TEXT_PRIMARY, (float) hoverProgress);
        } else {
            // Default
            iconColor = ColorPalette.TEXT_SECONDARY;
        }

        // Draw centered icon text
        double textWidth = theme.textWidth(item.icon);
        double textHeight = theme.textHeight();
        double textX = iconX + (ICON_SIZE - textWidth) / 2;
        double textY = iconY + (ICON_SIZE - textHeight) / 2;
        renderer.text(item.icon, textX, textY, iconColor, false);
    }

    /**
     * Checks if the mouse is over an item at the given Y position.
     */
    private boolean isMouseOverItem(double mouseX, double mouseY, double itemY) {
        return mouseX >= x && mouseX <= x + width &&
               mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;
    }

    /**
     * Gets the tooltip for the item at the given position.
     */
    private String getTooltipForPosition(double mouseX, double mouseY) {
        if (mouseX < x || mouseX > x + width) return null;

        double currentY = y;

        // Check category items
        for (SidebarItem item : categoryItems) {
            if (mouseY >= currentY && mouseY < currentY + ITEM_HEIGHT) {
                return item.tooltip;
            }
            currentY += ITEM_HEIGHT;
        }

        // Skip divider
        currentY += DIVIDER_HEIGHT + DIVIDER_MARGIN * 2;

        // Check special items
        for (SidebarItem item : specialItems) {
            if (mouseY >= currentY && mouseY < currentY + ITEM_HEIGHT) {
                return item.tooltip;
            }
            currentY += ITEM_HEIGHT;
        }

        return null;
    }

    /**
     * Gets the icon text for a category.
     * Returns a character or short string representing the category.
     */
    private String getCategoryIcon(Category category) {
        // Single letter per built-in category, "?" for others
        if (category == Categories.Combat) return "C";
        if (category == Categories.Movement) return "M";
        if (category == Categories.Render) return "R";
        if (category == Categories.Player) return "P";
        if (category == Categories.World) return "W";
        if (category == Categories.Misc) return "X";

        return "?";
    }
}
