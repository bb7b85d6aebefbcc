/*
 * Arranges children in a grid built from the rows list, which mirrors cells: add appends to the
 * current row and row() starts a new one. Sizing turns each row's cells into per-column widths and
 * per-row heights kept in fields, and positioning reuses those arrays, so onCalculateSize must
 * have run since the last change. Empty rows take no height and no spacing.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

/**
 * Rows of cells whose columns line up: each column is as wide as its widest cell, each row as tall
 * as its tallest. Columns holding a cell that expands share the spare table width.
 */
public class WTable extends WContainer {
    public double horizontalSpacing = 6;
    public double verticalSpacing = 3;

    /**
     * Each inner list is one row in insertion order, and a cell's index in its row is its column.
     */
    private final List<List<Cell<?>>> rows = new ArrayList<>();
    private double[] columnWidths = new double[0];
    private double[] rowHeights = new double[0];

    @Override
    public <T extends WWidget> Cell<T> add(T widget) {
        // The first add creates the first row, so row() is only needed between rows.
        Cell<T> cell = super.add(widget);
        if (rows.isEmpty()) rows.add(new ArrayList<>());
        rows.getLast().add(cell);
        return cell;
    }

    /**
     * Starts the next row; later adds go into it.
     */
    public void row() {
        // Calling it twice leaves an empty row, which sizing and positioning skip.
        rows.add(new ArrayList<>());
        invalidate();
    }

    @Override
    public void clear() {
        // Rows are cleared even when cells is already empty, since super.clear returns early in
        // that case.
        rows.clear();
        super.clear();
    }

    /**
     * The longest row sets the column count; shorter rows leave their trailing columns empty.
     */
    private int columnCount() {
        int n = 0;
        for (List<Cell<?>> row : rows) n = Math.max(n, row.size());
        return n;
    }

    @Override
    protected void onCalculateSize() {
        // Cells removed straight from the cells list drop out of the rows as well.
        for (List<Cell<?>> row : rows) row.retainAll(cells);

        int columns = columnCount();
        columnWidths = new double[columns];
        rowHeights = new double[rows.size()];

        for (int r = 0; r < rows.size(); r++) {
            List<Cell<?>> row = rows.get(r);
            for (int c = 0; c < row.size(); c++) {
                Cell<?> cell = row.get(c);
                // Each column width and row height is the largest padded size among its cells.
                columnWidths[c] = Math.max(columnWidths[c], cell.padLeft() + cell.requiredWidth() + cell.padRight());
                rowHeights[r] = Math.max(rowHeights[r], cell.padTop() + cell.widget().height + cell.padBottom());
            }
        }

        // E.g. columns 40 and 60 wide with spacing scaled to 6 give width 106.
        width = sum(columnWidths) + theme.scale(horizontalSpacing) * Math.max(0, columns - 1);
        height = 0;
        int visibleRows = 0;
        for (int r = 0; r < rows.size(); r++) {
            if (rows.get(r).isEmpty()) continue;
            height += rowHeights[r];
            visibleRows++;
        }
        height += theme.scale(verticalSpacing) * Math.max(0, visibleRows - 1);
    }

    @Override
    protected void onCalculateWidgetPositions() {
        int columns = columnWidths.length;
        // A column expands if any of its cells does, and it is counted once however many rows mark
        // it.
        boolean[] expands = new boolean[columns];
        int expanding = 0;
        for (List<Cell<?>> row : rows) {
            for (int c = 0; c < row.size(); c++) {
                if (row.get(c).isExpandCellX() && !expands[c]) {
                    expands[c] = true;
                    expanding++;
                }
            }
        }

        double natural = sum(columnWidths) + theme.scale(horizontalSpacing) * Math.max(0, columns - 1);
        // With width 146 against a natural 106 and two expanding columns, each column gains 20; a
        // narrower table gives no extra.
        double extra = expanding > 0 ? Math.max(0, width - natural) / expanding : 0;
        double[] widths = new double[columns];
        for (int c = 0; c < columns; c++) widths[c] = columnWidths[c] + (expands[c] ? extra : 0);

        double cy = y;
        boolean first = true;
        for (int r = 0; r < rows.size(); r++) {
            List<Cell<?>> row = rows.get(r);
            if (row.isEmpty()) continue;
            if (!first) cy += theme.scale(verticalSpacing);
            first = false;

            double cx = x;
            for (int c = 0; c < row.size(); c++) {
                Cell<?> cell = row.get(c);
                cell.x = cx + cell.padLeft();
                cell.y = cy + cell.padTop();
                cell.width = widths[c] - cell.padLeft() - cell.padRight();
                cell.height = rowHeights[r] - cell.padTop() - cell.padBottom();
                cell.alignWidget();
                // The step uses the column's full width, so cells in a column line up across rows
                // whatever their own padding.
                cx += widths[c] + theme.scale(horizontalSpacing);
            }
            cy += rowHeights[r];
        }
    }

    private static double sum(double[] values) {
        double s = 0;
        for (double v : values) s += v;
        return s;
    }
}
