/*
 * A generic dropdown that draws the current choice in a header row and, when open, a panel of up
 * to eight options narrowed by typed characters through FzfScorer. Clicking the header toggles the
 * panel and clears the filter, clicking a visible row selects that option, and any other click
 * while open just closes it. Render and click handling compute row positions with the same
 * formula, so the caller must pass the same x and y to both and any layout change must be made in
 * both places.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;
import meteordevelopment.meteorclient.utils.search.FzfScorer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class WSearchableDropdown<T> {
    public int width = 180;
    public int rowHeight = 14;
    private final List<T> options;
    private final Function<T, String> label;
    public T selected;
    private boolean open;
    private String filter = "";
    /**
     * Index into the filtered list that gets a blue band; -1 draws no band, and typing sets it to
     * 0 so the first match is marked.
     */
    private int highlight = -1;

    public WSearchableDropdown(List<T> options, T selected, Function<T, String> label) {
        this.options = options;
        this.selected = selected;
        this.label = label;
    }

    public void render(GuiGraphicsExtractor ctx, int x, int y, int mouseX, int mouseY) {
        RoundedRectRenderer.fill(ctx, x, y, width, rowHeight, 4, 0xFF202028);
        ctx.text(Minecraft.getInstance().font, label.apply(selected) + (open ? " \u25B2" : " \u25BC"), x + 6, y + 3, 0xFFFFFFFF, false);
        if (open) {
            List<T> filtered = filtered();
            // Only the first eight matches are drawn or clickable; with 12 matches and rowHeight
            // 14 the panel is 8*14+4 = 116 pixels tall.
            int visibleRows = Math.min(filtered.size(), 8);
            int h = visibleRows * rowHeight + 4;
            ctx.fill(x, y + rowHeight + 2, x + width, y + rowHeight + 2 + h, 0xF0141420);
            for (int i = 0; i < visibleRows; i++) {
                // For y = 0 and i = 1 this gives ry = 32; mouseClicked hit-tests rows with this
                // same formula.
                int ry = y + rowHeight + 4 + i * rowHeight;
                if (i == highlight) ctx.fill(x, ry - 1, x + width, ry + rowHeight - 1, 0x803B82F6);
                ctx.text(Minecraft.getInstance().font, label.apply(filtered.get(i)), x + 6, ry + 2, 0xFFFFFFFF, false);
            }
        }
    }

    public boolean mouseClicked(int mx, int my, int x, int y) {
        if (mx >= x && mx < x + width && my >= y && my < y + rowHeight) {
            open = !open;
            // Each opening starts from the whole list, whatever was typed before.
            filter = "";
            highlight = -1;
            return true;
        }
        // While open, every click is consumed, even one outside the panel, so it closes the list
        // instead of passing through.
        if (open) {
            List<T> filtered = filtered();
            int visibleRows = Math.min(filtered.size(), 8);
            for (int i = 0; i < visibleRows; i++) {
                int ry = y + rowHeight + 4 + i * rowHeight;
                // The hit band from ry-1 to ry+rowHeight-1 is the same band render highlights.
                if (my >= ry - 1 && my < ry + rowHeight - 1 && mx >= x && mx < x + width) {
                    selected = filtered.get(i);
                    open = false;
                    return true;
                }
            }
            open = false;
            return true;
        }
        return false;
    }

    public boolean charTyped(char c) {
        if (!open) return false;
        // Each character extends the filter; it is emptied only by a header click.
        filter += c;
        highlight = 0;
        return true;
    }

    private List<T> filtered() {
        // An empty filter returns the backing list itself, and filtering keeps the original order,
        // since a score is only tested for being above zero.
        if (filter.isEmpty()) return options;
        List<T> out = new ArrayList<>();
        for (T o : options) {
            if (FzfScorer.score(filter, label.apply(o)) > 0) out.add(o);
        }
        return out;
    }
}
