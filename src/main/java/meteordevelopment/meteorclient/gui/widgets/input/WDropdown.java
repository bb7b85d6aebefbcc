/*
 * Chooses one element of a fixed array. A static field names the single open dropdown across all
 * instances, so opening one closes any other. A left click over the closed widget opens it, and
 * the next click it receives closes it, selecting the row under the cursor if there is one. The
 * list is drawn below the widget through a callback handed to the renderer.
 */
package meteordevelopment.meteorclient.gui.widgets.input;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * Shows the selected value; a click opens the list of values below it, and a click on one selects
 * it and runs {@link #action}. While a list is open it gets the next click wherever it lands.
 */
public class WDropdown<T> extends WWidget {
    /**
     * Shared by every dropdown, so only one list is open at a time.
     */
    private static WDropdown<?> open;

    public Runnable action;

    protected final T[] values;
    protected T value;
    private double maxValueWidth;

    public WDropdown(T[] values, T value) {
        this.values = values;
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * The dropdown whose list is open, or null.
     */
    public static WDropdown<?> getOpen() {
        return open;
    }

    public static void closeOpen() {
        open = null;
    }

    public boolean isOpen() {
        return open == this;
    }

    private double pad() {
        return theme.scale(4);
    }

    private double rowHeight() {
        return theme.textHeight() + pad() * 2;
    }

    @Override
    protected void onCalculateSize() {
        // The width fits the longest value text, including the current value even if it is not in
        // values.
        maxValueWidth = theme.textWidth(String.valueOf(value));
        for (T v : values) maxValueWidth = Math.max(maxValueWidth, theme.textWidth(String.valueOf(v)));
        // Pad, text, chevron of 6, gap of 8, pad, all scaled.
        width = pad() + maxValueWidth + theme.scale(6) + theme.scale(8) + pad();
        height = rowHeight();
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        // Any click while the list is open closes it and is consumed, even outside the list or
        // with another button.
        if (isOpen()) {
            open = null;
            double listY = y + height;
            // E.g. rowHeight 16 and a click 20 below the widget's bottom give index 1; clicks
            // above the list give negative indices and are ignored.
            int index = (int) Math.floor((click.y() - listY) / rowHeight());
            if (click.x() >= x && click.x() < x + width && click.y() >= listY && index >= 0 && index < values.length) {
                value = values[index];
                invalidate();
                // action runs even when the already selected value is picked again.
                if (action != null) action.run();
            }
            return true;
        }

        if (mouseOver && click.button() == 0) {
            open = this;
            return true;
        }
        return false;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double pad = pad();
        renderer.quad(x, y, width, height, mouseOver || isOpen() ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD);
        renderer.quad(x, y + height - 1, width, 1, ColorPalette.GLASS_BORDER);
        renderer.text(String.valueOf(value), x + pad, y + pad, theme.textColor(), false);

        // Chevron
        double s = theme.scale(6);
        // The chevron is s wide and s/2 high, centred vertically at the right edge.
        double ax = x + width - pad - s, ay = y + (height - s / 2) / 2;
        renderer.triangle(ax, ay, ax + s, ay, ax + s / 2, ay + s / 2, ColorPalette.TEXT_SECONDARY);

        // The list is handed to renderer.post as a callback instead of being drawn here.
        if (isOpen()) renderer.post(() -> renderList(renderer, mouseX, mouseY));
    }

    private void renderList(GuiRenderer renderer, double mouseX, double mouseY) {
        double rowH = rowHeight();
        double listY = y + height;
        double listH = rowH * values.length;
        renderer.quad(x - 1, listY, width + 2, listH + 1, ColorPalette.PRIMARY);
        renderer.quad(x, listY, width, listH, ColorPalette.BG_CARD);
        for (int i = 0; i < values.length; i++) {
            double ry = listY + i * rowH;
            boolean hover = mouseX >= x && mouseX < x + width && mouseY >= ry && mouseY < ry + rowH;
            if (hover) renderer.quad(x, ry, width, rowH, ColorPalette.BG_ELEVATED);
            // The selected row is found with == and gets a thin accent bar on its left.
            if (values[i] == value) renderer.quad(x, ry, theme.scale(2), rowH, ColorPalette.PRIMARY);
            renderer.text(String.valueOf(values[i]), x + pad(), ry + pad(), theme.textColor(), false);
        }
    }
}
