/*
 * Edits an int by stepping, typing, or clicking on an optional bar. Every path ends in change,
 * which clamps to min..max and runs action only if the value moved. Typed text stays in buffer
 * until commit parses it. A click elsewhere, a button click, a bar click or Enter commits, and
 * Escape drops the text. Key and character input is taken only while editing is true.
 */
package meteordevelopment.meteorclient.gui.widgets.input;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Integer input: [-] value [+], the value typed in after a click on it, or stepped with the
 * buttons and the mouse wheel; optionally a slider underneath. Values are clamped to min..max and
 * {@link #action} runs after each change.
 */
public class WIntEdit extends WWidget {
    public Runnable action;

    private int value;
    private final int min, max;
    private final int sliderMin, sliderMax;
    /**
     * Also true when the slider range is empty or reversed, so the bar fill never divides by zero
     * or by a negative span.
     */
    private final boolean noSlider;

    private boolean editing;
    private String buffer = "";

    public WIntEdit(int value, int min, int max, int sliderMin, int sliderMax, boolean noSlider) {
        this.min = min;
        this.max = max;
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.noSlider = noSlider || sliderMax <= sliderMin;
        // The start value is clamped too, e.g. 15 with max 10 becomes 10.
        this.value = clamp(value);
    }

    public int get() {
        return value;
    }

    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    private double pad() {
        return theme.scale(4);
    }

    private double buttonSize() {
        return theme.textHeight() + pad() * 2;
    }

    private double sliderHeight() {
        return noSlider ? 0 : theme.scale(6);
    }

    @Override
    protected void onCalculateSize() {
        // Leaves room for the widest of min, max and five digits, so the width does not follow the
        // current value.
        double valueWidth = Math.max(theme.textWidth(String.valueOf(min)), theme.textWidth(String.valueOf(max)));
        valueWidth = Math.max(valueWidth, theme.textWidth("00000"));
        width = buttonSize() * 2 + valueWidth + pad() * 2;
        height = buttonSize() + (noSlider ? 0 : theme.scale(2) + sliderHeight());
    }

    private void change(int newValue) {
        newValue = clamp(newValue);
        // An unchanged value skips action, so stepping past a limit does nothing.
        if (newValue == value) return;
        value = newValue;
        if (action != null) action.run();
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        // A click off the widget or with another button still commits a pending edit, but it is
        // not consumed.
        if (!mouseOver || click.button() != 0) {
            if (editing) commit();
            return false;
        }

        double bs = buttonSize();
        double mx = click.x(), my = click.y();
        // The top row holds the minus square, the value field and the plus square, with the
        // squares bs wide at the ends; everything below is the bar.
        if (my < y + bs) {
            if (mx < x + bs) {
                if (editing) commit();
                change(value - 1);
            } else if (mx >= x + width - bs) {
                if (editing) commit();
                change(value + 1);
            } else if (!editing) {
                editing = true;
                buffer = String.valueOf(value);
            }
        } else {
            if (editing) commit();
            // E.g. sliderMin 0, sliderMax 100 and a click a quarter of the way across give 25,
            // which change then clamps to min..max.
            double t = (mx - x) / width;
            change((int) Math.round(sliderMin + t * (sliderMax - sliderMin)));
        }
        return true;
    }

    @Override
    public void clickedElsewhere() {
        if (editing) commit();
    }

    @Override
    public boolean onMouseScrolled(double amount) {
        if (!mouseOver || amount == 0) return false;
        // One step per event, whatever the magnitude.
        change(value + (amount > 0 ? 1 : -1));
        return true;
    }

    @Override
    public boolean onKeyPressed(KeyEvent input) {
        if (!editing) return false;
        // Backspace trims, Enter commits, and Escape leaves editing with the value unchanged.
        // Other keys are not consumed, so they can reach other handlers.
        switch (input.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (!buffer.isEmpty()) buffer = buffer.substring(0, buffer.length() - 1);
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> commit();
            case GLFW.GLFW_KEY_ESCAPE -> editing = false;
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCharTyped(CharacterEvent input) {
        if (!editing) return false;
        char c = (char) input.codepoint();
        // Only digits, and a minus as the first character, get into the buffer, yet every
        // character is consumed while editing.
        if (Character.isDigit(c) || (c == '-' && buffer.isEmpty())) buffer += c;
        return true;
    }

    private void commit() {
        editing = false;
        try {
            // An empty buffer, a lone minus, or digits beyond the int range throw here.
            change(Integer.parseInt(buffer.trim()));
        } catch (NumberFormatException ignored) {
            // Not a number: the old value stays.
        }
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double bs = buttonSize(), pad = pad();

        renderer.quad(x, y, bs, bs, ColorPalette.BG_CARD);
        renderer.quad(x + width - bs, y, bs, bs, ColorPalette.BG_CARD);
        renderer.quad(x + bs, y, width - bs * 2, bs, ColorPalette.BG_SURFACE);
        if (editing) renderer.quad(x + bs, y + bs - 1, width - bs * 2, 1, ColorPalette.PRIMARY);

        renderer.text("-", x + (bs - theme.textWidth("-")) / 2, y + pad, theme.textColor(), false);
        renderer.text("+", x + width - bs + (bs - theme.textWidth("+")) / 2, y + pad, theme.textColor(), false);

        // While editing, the buffer is shown with a trailing underscore as a cursor.
        String shown = editing ? buffer + "_" : String.valueOf(value);
        renderer.text(shown, x + (width - theme.textWidth(shown)) / 2, y + pad, theme.textColor(), false);

        if (!noSlider) {
            double sy = y + bs + theme.scale(2);
            // Clamped to 0..1 because value can lie outside the slider range; e.g. value 5 on a
            // 0..10 bar fills half.
            double t = Math.max(0, Math.min(1, (value - sliderMin) / (double) (sliderMax - sliderMin)));
            renderer.quad(x, sy, width, sliderHeight(), ColorPalette.BG_CARD);
            renderer.quad(x, sy, width * t, sliderHeight(), ColorPalette.PRIMARY);
        }
    }
}
