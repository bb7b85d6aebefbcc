/*
 * Lays children out left to right with scaled spacing between neighbours, sized to the sum of
 * their padded widths and to the tallest padded height.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import meteordevelopment.meteorclient.gui.utils.Cell;

/**
 * Children side by side. When the list is wider than its children need, the cells marked to
 * expand share the spare width equally.
 */
public class WHorizontalList extends WContainer {
    public double spacing = 4;

    @Override
    protected void onCalculateSize() {
        width = naturalWidth();
        height = 0;
        for (Cell<?> cell : cells) {
            height = Math.max(height, cell.padTop() + cell.widget().height + cell.padBottom());
        }
    }

    /**
     * Adds the padded widths plus one gap per neighbour pair, e.g. cells 30 and 50 wide with
     * spacing scaled to 4 give 84.
     */
    private double naturalWidth() {
        double w = 0;
        for (int i = 0; i < cells.size(); i++) {
            Cell<?> cell = cells.get(i);
            w += cell.padLeft() + cell.requiredWidth() + cell.padRight();
            if (i > 0) w += theme.scale(spacing);
        }
        return w;
    }

    @Override
    protected void onCalculateWidgetPositions() {
        int expanding = 0;
        for (Cell<?> cell : cells) if (cell.isExpandCellX()) expanding++;
        // If the list was given 104 for that natural 84, two expanding cells get 10 extra each. A
        // list narrower than natural gives no extra, and nothing shrinks.
        double spare = Math.max(0, width - naturalWidth());
        double extra = expanding > 0 ? spare / expanding : 0;

        double cx = x;
        for (int i = 0; i < cells.size(); i++) {
            Cell<?> cell = cells.get(i);
            if (i > 0) cx += theme.scale(spacing);
            cx += cell.padLeft();

            cell.x = cx;
            cell.y = y + cell.padTop();
            cell.width = cell.requiredWidth() + (cell.isExpandCellX() ? extra : 0);
            cell.height = height - cell.padTop() - cell.padBottom();
            cell.alignWidget();

            // Advancing by the final cell width shifts every cell after an expanded one to the
            // right.
            cx += cell.width + cell.padRight();
        }
    }
}
