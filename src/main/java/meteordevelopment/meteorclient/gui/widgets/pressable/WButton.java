/*
 * Push button that sizes itself from its label's measured width plus padding on each side, or from
 * a square icon one text line high when the label is null, and draws a background coloured by
 * pressed and hover state with the content centred horizontally.
 */
package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.renderer.packer.GuiTexture;

/**
 * A button showing text, or the texture when there is no text.
 */
public class WButton extends WPressable {
    protected String text;
    /**
     * Measured in onCalculateSize and reused by onRender for centring; with no label it holds the
     * text height so the icon is drawn square.
     */
    protected double textWidth;
    protected GuiTexture texture;

    public WButton(String text, GuiTexture texture) {
        this.text = text;
        this.texture = texture;
    }

    public double pad() {
        return theme.scale(6);
    }

    @Override
    protected void onCalculateSize() {
        double pad = pad();
        textWidth = text != null ? theme.textWidth(text) : theme.textHeight();
        width = pad + textWidth + pad;
        height = pad + theme.textHeight() + pad;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // Pressed outranks hover; the one-pixel line along the bottom edge is drawn over the fill.
        renderer.quad(x, y, width, height, pressed ? ColorPalette.PRIMARY : (mouseOver ? ColorPalette.BG_ELEVATED : ColorPalette.BG_CARD));
        renderer.quad(x, y + height - 1, width, 1, ColorPalette.GLASS_BORDER);

        double pad = pad();
        // Centring offset is half the spare width, e.g. width 60 and textWidth 40 put the label 10
        // units from the left edge.
        if (text != null) renderer.text(text, x + (width - textWidth) / 2, y + pad, theme.textColor(), false);
        else renderer.quad(x + (width - textWidth) / 2, y + pad, textWidth, textWidth, texture, theme.textColor());
    }
}
