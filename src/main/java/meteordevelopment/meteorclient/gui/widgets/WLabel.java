/*
 * Holds one line of text whose size is the theme's text width by one text height; null text is
 * stored as empty.
 */
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.utils.render.color.Color;

/**
 * One line of text. Changing the text re-runs the layout, since the width follows it.
 */
public class WLabel extends WWidget {
    protected String text;
    protected final boolean title;
    public Color color;

    public WLabel(String text, boolean title) {
        this.text = text == null ? "" : text;
        this.title = title;
    }

    public void set(String text) {
        if (text == null) text = "";
        // Unchanged text returns early, so setting the same text repeatedly never asks for a new
        // layout.
        if (text.equals(this.text)) return;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onCalculateSize() {
        width = theme.textWidth(text);
        height = theme.textHeight();
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // A null color falls back to the theme's text colour, read again on every draw.
        renderer.text(text, x, y, color != null ? color : theme.textColor(), title);
    }
}
