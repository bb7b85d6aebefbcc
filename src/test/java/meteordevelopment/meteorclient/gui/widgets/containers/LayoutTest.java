/*
 * Checks the sizing and positioning rules of tables, vertical lists, horizontal lists and plain
 * containers using Box, a widget whose size is fixed when it is built. Each layout test builds a
 * container from an empty test theme, sizes it, may force a width, and places the children. It
 * then compares the child coordinates with numbers worked out by hand.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import org.junit.jupiter.api.Test;

class LayoutTest {
    private final GuiTheme theme = new GuiTheme("test") {};

    /** A widget of fixed size. */
    private static class Box extends WWidget {
        private final double w, h;

        Box(double w, double h) {
            this.w = w;
            this.h = h;
        }

        @Override
        protected void onCalculateSize() {
            width = w;
            height = h;
        }
    }

    /**
     * Sizing must come before placing. A width of zero or less keeps the calculated width, so the
     * container's own measured size is what gets laid out.
     */
    private static void layout(WContainer c, double x, double y, double width) {
        c.calculateSize();
        c.x = x;
        c.y = y;
        if (width > 0) c.width = width;
        c.calculateWidgetPositions();
    }

    @Test
    void tableColumnsLineUpAndExpandingColumnTakesSpareWidth() {
        WTable table = theme.table();
        // widget() hands back the Box itself, so its coordinates can be read after layout.
        Box a = table.add(new Box(10, 5)).widget();
        Box b = table.add(new Box(20, 5)).expandCellX().right().widget();
        table.row();
        Box c = table.add(new Box(30, 8)).widget();
        Box d = table.add(new Box(5, 5)).widget();

        table.calculateSize();
        // columns 30 and 20 plus 6 spacing; rows 5 and 8 plus 3 spacing
        assertEquals(56, table.width);
        assertEquals(16, table.height);

        layout(table, 0, 0, 100);
        assertEquals(0, a.x);
        assertEquals(0, c.x);
        // The second column starts after the widest first cell and takes all 44 spare pixels.
        assertEquals(36, d.x);
        // The second column is 20 + 44 = 64 wide starting at 36, so the right-aligned 20-wide box
        // ends at 100.
        assertEquals(100 - 20, b.x);
        // The second row starts after the first row's height of 5 plus 3 spacing.
        assertEquals(8, c.y);
    }

    @Test
    void verticalListStacksAndExpandStretchesToListWidth() {
        WVerticalList list = theme.verticalList();
        list.spacing = 2;
        Box top = list.add(new Box(40, 10)).widget();
        Box wide = list.add(new Box(10, 10)).expandX().widget();

        // Width 0 keeps the list's own width, which comes from its widest child, 40.
        layout(list, 5, 7, 0);
        assertEquals(40, list.width);
        // 10 + 2 spacing + 10 gives 22.
        assertEquals(22, list.height);
        assertEquals(7, top.y);
        // Starts at y 7, then the first box's 10 and the 2 spacing: 7 + 10 + 2 = 19.
        assertEquals(19, wide.y);
        assertEquals(5, wide.x);
        // expandX stretches the 10-wide box to the 40 set by the other child.
        assertEquals(40, wide.width);
    }

    @Test
    void horizontalListGivesSpareWidthToExpandingCells() {
        WHorizontalList row = theme.horizontalList();
        Box label = row.add(new Box(20, 9)).widget();
        Box field = row.add(new Box(30, 15)).expandX().widget();

        layout(row, 0, 0, 100);
        assertEquals(0, label.x);
        // 20 + 4 spacing
        assertEquals(24, field.x);
        // The expanding cell takes everything left after the label and the spacing: 100 - 24 = 76.
        assertEquals(100 - 24, field.width);
        // The shorter widget is centred in the row height.
        assertEquals(3, label.y);
    }

    @Test
    void containerSizesChildrenBeforeItsOwnSizeHook() {
        Box inner = new Box(12, 34);
        // The size hook only reads the child. It sees 12 by 34 only if calculateSize has already
        // sized the child before calling the hook.
        WContainer c = new WContainer() {
            @Override
            protected void onCalculateSize() {
                // Reads the child size without sizing it, like the palette container does.
                width = cells.get(0).widget().width;
                height = cells.get(0).widget().height;
            }
        };
        // The container is built directly and not through the theme, so its theme is assigned
        // here.
        c.theme = theme;
        c.add(inner);
        c.calculateSize();
        assertEquals(12, c.width);
        assertEquals(34, c.height);
    }
}
