/*
 * Holds child widgets in cells and runs layout, drawing and input for them. Layout takes two
 * passes: calculateSize works bottom-up (children first, then this container), and
 * calculateWidgetPositions works top-down (this container's cells first, then each child inside
 * its cell). Drawing goes from parent to children in insertion order. Input goes to children in
 * reverse order, then falls back to the container's own on* handlers. One hook, childrenVisible,
 * gates all of this, and subclasses override the two on* layout methods to arrange the cells.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * A widget holding child widgets in cells. On its own it stacks every child over its own area;
 * the list, table and section subclasses arrange them. Sizing sizes the children first, and
 * positioning runs {@link #onCalculateWidgetPositions()} before recursing into the children.
 */
public class WContainer extends WWidget {
    /**
     * Each cell wraps one child together with its padding and expand flags. List order is the
     * drawing order, and reversed it is the input order, so later children sit on top.
     */
    public final List<Cell<?>> cells = new ArrayList<>();

    public WContainer() {
    }

    /**
     * Sets the parent link and appends the cell. If this container already has a theme, the child
     * is themed and initialized at once; otherwise that waits for init. The cell is returned so
     * callers can set its padding or expansion.
     */
    public <T extends WWidget> Cell<T> add(T widget) {
        Cell<T> cell = new Cell<>(widget);
        widget.parent = this;
        cells.add(cell);
        if (theme != null) attach(widget, theme);
        invalidate();
        return cell;
    }

    /**
     * Returning early on an empty list skips a needless invalidate.
     */
    public void clear() {
        if (cells.isEmpty()) return;
        cells.clear();
        invalidate();
    }

    @Override
    public void init() {
        // Children added before this container had a theme get it now.
        for (Cell<?> cell : cells) {
            if (cell.widget().theme == null) attach(cell.widget(), theme);
        }
    }

    /**
     * A widget that already has a theme keeps it, but init runs either way.
     */
    private static void attach(WWidget widget, GuiTheme theme) {
        if (widget.theme == null) widget.theme = theme;
        widget.init();
    }

    /**
     * Whether the children take part in layout, drawing and input (a collapsed section hides them).
     */
    protected boolean childrenVisible() {
        return true;
    }

    // Layout

    @Override
    public void calculateSize() {
        // Children must know their sizes before onCalculateSize reads them. While they are hidden,
        // they are not resized.
        if (childrenVisible()) {
            for (Cell<?> cell : cells) cell.widget().calculateSize();
        }
        onCalculateSize();
    }

    /**
     * Takes the largest padded child in each direction, e.g. requiredWidth 50 with padding 2 on
     * both sides gives width 54. Hidden children leave the size at 0 by 0.
     */
    @Override
    protected void onCalculateSize() {
        width = 0;
        height = 0;
        if (!childrenVisible()) return;
        for (Cell<?> cell : cells) {
            width = Math.max(width, cell.padLeft() + cell.requiredWidth() + cell.padRight());
            height = Math.max(height, cell.padTop() + cell.widget().height + cell.padBottom());
        }
    }

    /**
     * This container's cells get their rectangles first, and only then can each child lay out its
     * own children inside that space.
     */
    @Override
    public void calculateWidgetPositions() {
        onCalculateWidgetPositions();
        if (!childrenVisible()) return;
        for (Cell<?> cell : cells) cell.widget().calculateWidgetPositions();
    }

    @Override
    protected void onCalculateWidgetPositions() {
        // Every cell covers the whole container minus its padding, so children overlap;
        // alignWidget then places the widget within its cell.
        for (Cell<?> cell : cells) {
            cell.x = x + cell.padLeft();
            cell.y = y + cell.padTop();
            cell.width = width - cell.padLeft() - cell.padRight();
            cell.height = height - cell.padTop() - cell.padBottom();
            cell.alignWidget();
        }
    }

    // Rendering

    @Override
    public boolean render(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // Draws this widget first, then the children in list order so later ones draw over earlier
        // ones. If the base render returns true, the children are skipped. Iterating over a copy
        // lets a child add or remove cells while rendering without the list's fail-fast iterator
        // throwing.
        if (super.render(renderer, mouseX, mouseY, delta)) return true;
        if (childrenVisible()) {
            for (Cell<?> cell : new ArrayList<>(cells)) cell.widget().render(renderer, mouseX, mouseY, delta);
        }
        return false;
    }

    // Input: children first (last added on top), then the container itself

    private List<WWidget> childrenTopFirst() {
        // Returns an empty list while children are hidden, which is how every input method below
        // ignores them.
        List<WWidget> list = new ArrayList<>(cells.size());
        if (!childrenVisible()) return list;
        for (int i = cells.size() - 1; i >= 0; i--) list.add(cells.get(i).widget());
        return list;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY, double lastMouseX, double lastMouseY) {
        super.mouseMoved(mouseX, mouseY, lastMouseX, lastMouseY);
        for (WWidget w : childrenTopFirst()) w.mouseMoved(mouseX, mouseY, lastMouseX, lastMouseY);
        // Hidden children must not keep a stale hover.
        if (!childrenVisible()) for (Cell<?> cell : cells) cell.widget().mouseOver = false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // The topmost child that handles the click keeps it from the rest, which get
        // clickedElsewhere instead. With children A, B, C added in that order, C is asked first;
        // if B handles the click, A is told it was clicked elsewhere. The container's own handler
        // runs only when no child handled it.
        boolean handled = false;
        for (WWidget w : childrenTopFirst()) {
            if (!handled) handled = w.mouseClicked(click, doubled);
            else w.clickedElsewhere();
        }
        if (handled) return true;
        return onMouseClicked(click, doubled);
    }

    @Override
    public void clickedElsewhere() {
        for (WWidget w : childrenTopFirst()) w.clickedElsewhere();
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        boolean handled = false;
        // Every child hears the release, so presses end even off the widget.
        for (WWidget w : childrenTopFirst()) handled |= w.mouseReleased(click);
        // The container's own handler runs after the children, and the results are combined, so
        // the release counts as handled if anyone handled it.
        return onMouseReleased(click) || handled;
    }

    /**
     * Scroll, key and character events stop at the first child, topmost first, that handles them;
     * the container's own handler is the fallback.
     */
    @Override
    public boolean mouseScrolled(double amount) {
        for (WWidget w : childrenTopFirst()) {
            if (w.mouseScrolled(amount)) return true;
        }
        return onMouseScrolled(amount);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        for (WWidget w : childrenTopFirst()) {
            if (w.keyPressed(input)) return true;
        }
        return onKeyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        for (WWidget w : childrenTopFirst()) {
            if (w.charTyped(input)) return true;
        }
        return onCharTyped(input);
    }

    /**
     * The topmost child that offers a tooltip widget, searched recursively, wins over the
     * container's own.
     */
    @Override
    public WWidget getTooltipWidget() {
        for (WWidget w : childrenTopFirst()) {
            WWidget t = w.getTooltipWidget();
            if (t != null) return t;
        }
        return super.getTooltipWidget();
    }
}
