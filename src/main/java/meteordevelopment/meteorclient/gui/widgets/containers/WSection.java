/*
 * Draws a title bar with a fold arrow and, when expanded, stacks its content indented below it.
 * Folding works through childrenVisible: while collapsed, the inherited sizing reports no content
 * and the container skips the children in drawing and input. A left click on the header that no
 * child took toggles the state and invalidates the layout.
 */
package meteordevelopment.meteorclient.gui.widgets.containers;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * A titled block whose content (a vertical list) folds away when the title bar is clicked.
 */
public class WSection extends WVerticalList {
    public final String title;
    private boolean expanded;

    public WSection(String title, boolean expanded) {
        this.title = title;
        this.expanded = expanded;
    }

    /**
     * Invalidates only on a real change.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        invalidate();
    }

    @Override
    protected boolean childrenVisible() {
        return expanded;
    }

    private double headerHeight() {
        return theme.textHeight() + theme.scale(4) * 2;
    }

    private double indent() {
        return theme.scale(6);
    }

    /**
     * super.onCalculateSize gives the content size, which is zero while collapsed. The width is
     * the wider of the content plus indent and the header (arrow area, title, margin). With scale
     * 1 and text height 9, the header is 17 high, and 40 of content with spacing 3 gives a height
     * of 60.
     */
    @Override
    protected void onCalculateSize() {
        super.onCalculateSize();
        double contentWidth = width;
        double contentHeight = height;

        width = Math.max(contentWidth + indent(), theme.scale(14) + theme.textWidth(title) + theme.scale(8));
        height = headerHeight();
        if (expanded && !cells.isEmpty()) height += theme.scale(spacing) + contentHeight;
    }

    @Override
    protected void onCalculateWidgetPositions() {
        // layOut reads x and width, so they are narrowed to the content area for the call and
        // restored afterwards, which leaves the section's own bounds intact. This still runs while
        // collapsed; the hidden children are simply not recursed into.
        double outerX = x, outerWidth = width;
        // The content is laid out indented under the title bar.
        x = outerX + indent();
        width = outerWidth - indent();
        layOut(y + headerHeight() + theme.scale(spacing));
        x = outerX;
        width = outerWidth;
    }

    /**
     * Reached only after no child handled the click.
     */
    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() != 0) return false;
        if (click.x() >= x && click.x() < x + width && click.y() >= y && click.y() < y + headerHeight()) {
            setExpanded(!expanded);
            return true;
        }
        return false;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double h = headerHeight();
        boolean hover = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + h;
        renderer.quad(x, y, width, h, hover ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD);
        renderer.quad(x, y + h - 1, width, 1, ColorPalette.GLASS_BORDER);

        // Arrow: pointing right when folded, down when open
        double s = theme.scale(6);
        double ax = x + theme.scale(4), ay = y + (h - s) / 2;
        // The triangle points down when expanded.
        if (expanded) renderer.triangle(ax, ay + s * 0.2, ax + s, ay + s * 0.2, ax + s / 2, ay + s * 0.9, ColorPalette.PRIMARY_LIGHT);
        else renderer.triangle(ax + s * 0.2, ay, ax + s * 0.2, ay + s, ax + s * 0.9, ay + s / 2, ColorPalette.PRIMARY_LIGHT);

        renderer.text(title, x + theme.scale(14), y + (h - theme.textHeight()) / 2, theme.textColor(), true);
    }
}
