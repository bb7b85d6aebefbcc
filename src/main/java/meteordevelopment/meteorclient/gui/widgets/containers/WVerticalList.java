/*
 * Stacks children top to bottom with scaled spacing, sized to the widest padded child and the
 * summed padded heights.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import meteordevelopment.meteorclient.gui.utils.Cell;

/**
 * Children one under the other, each cell as wide as the list.
 */
public class WVerticalList extends WContainer {
    public double spacing = 3;

    @Override
    protected void onCalculateSize() {
        width = 0;
        height = 0;
        if (!childrenVisible()) return;

        for (int i = 0; i < cells.size(); i++) {
            Cell<?> cell = cells.get(i);
            width = Math.max(width, cell.padLeft() + cell.requiredWidth() + cell.padRight());
            // E.g. three unpadded cells 10 high with spacing scaled to 3 give height 36.
            height += cell.padTop() + cell.widget().height + cell.padBottom();
            if (i > 0) height += theme.scale(spacing);
        }
    }

    @Override
    protected void onCalculateWidgetPositions() {
        layOut(y);
    }

    /**
     * Stacks the cells downwards from top.
     */
    protected void layOut(double top) {
        // Uses the current x and width fields, so subclasses shift them before calling to indent
        // the content. Each cell keeps its widget's own height; only the width stretches.
        double cy = top;
        for (int i = 0; i < cells.size(); i++) {
            Cell<?> cell = cells.get(i);
            if (i > 0) cy += theme.scale(spacing);
            cy += cell.padTop();

            cell.x = x + cell.padLeft();
            cell.y = cy;
            cell.width = width - cell.padLeft() - cell.padRight();
            cell.height = cell.widget().height;
            cell.alignWidget();

            cy += cell.height + cell.padBottom();
        }
    }
}
