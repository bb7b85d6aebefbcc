package meteordevelopment.meteorclient.gui.utils;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * A widget's slot in a container. The container sets the cell's bounds; {@link #alignWidget()}
 * then places the widget inside them: stretched to the cell width when expanded, otherwise aligned
 * left, centre or right, and centred vertically.
 */
public class Cell<T extends WWidget> {
    private final T widget;

    public double x, y, width, height;

    private double minWidth;
    private boolean expandWidgetX;
    private boolean expandCellX;
    private AlignmentX alignX = AlignmentX.Left;

    public Cell(T widget) {
        this.widget = widget;
    }

    public T widget() {
        return widget;
    }

    /**
     * Stretches the widget to the cell's width and lets the cell take spare row width.
     */
    public Cell<T> expandX() {
        expandWidgetX = true;
        expandCellX = true;
        return this;
    }

    /**
     * Lets the cell take the spare width of its row; the widget keeps its own width.
     */
    public Cell<T> expandCellX() {
        expandCellX = true;
        return this;
    }

    public Cell<T> right() {
        alignX = AlignmentX.Right;
        return this;
    }

    public Cell<T> minWidth(double width) {
        minWidth = width;
        return this;
    }

    // Cells carry no padding of their own: the gaps between widgets come from the containers'
    // spacing. Containers still honour these, as custom containers lay cells out with them.

    public double padTop() {
        return 0;
    }

    public double padBottom() {
        return 0;
    }

    public double padLeft() {
        return 0;
    }

    public double padRight() {
        return 0;
    }

    public boolean isExpandCellX() {
        return expandCellX;
    }

    /**
     * The width the cell needs: the widget's width, at least minWidth.
     */
    public double requiredWidth() {
        return Math.max(widget.width, minWidth);
    }

    public void alignWidget() {
        if (widget.width < minWidth) widget.width = Math.min(minWidth, width);

        if (expandWidgetX) {
            widget.x = x;
            widget.width = width;
        } else {
            switch (alignX) {
                case Left -> widget.x = x;
                case Center -> widget.x = x + (width - widget.width) / 2;
                case Right -> widget.x = x + width - widget.width;
            }
        }

        widget.y = y + (height - widget.height) / 2;
    }
}
