/*
 * Single-line editable text field: clicks and GLFW key codes move focus and a cursor index through
 * the string, typed characters pass a control-character check and the optional filter before being
 * inserted at the cursor, and each render works out which slice of the text fits so the cursor
 * stays inside the padded box. Focus changes go through setFocused, which fires the unfocus
 * callback only when focus actually turns off, and edits go through runAction. Every method here
 * keeps the cursor between 0 and text.length().
 */
package meteordevelopment.meteorclient.gui.widgets.input;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.CharFilter;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Single-line text input. A click focuses it, a click elsewhere, Enter or Escape unfocuses it.
 * {@link #action} runs after every edit; {@link #actionOnUnfocused} when focus is lost.
 */
public class WTextBox extends WWidget {
    public Runnable action;
    /**
     * Fired only from setFocused on a true-to-false change, so repeated clicks elsewhere call it
     * once per loss of focus.
     */
    public Runnable actionOnUnfocused;

    protected String text;
    protected final String placeholder;
    protected final CharFilter filter;

    protected boolean focused;
    /**
     * Insertion point as an index into text, from 0 (before the first char) to text.length()
     * (after the last); it counts UTF-16 chars, not code points.
     */
    protected int cursor;

    public WTextBox(String text, String placeholder, CharFilter filter) {
        // Null becomes an empty string so later substring and length calls need no null checks;
        // the cursor starts after the last char.
        this.text = text == null ? "" : text;
        this.placeholder = placeholder;
        this.filter = filter;
        this.cursor = this.text.length();
    }

    public String get() {
        return text;
    }

    /**
     * Replaces the text and puts the cursor at its end. Does not run the action.
     */
    public void set(String text) {
        this.text = text == null ? "" : text;
        this.cursor = this.text.length();
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        // Setting the same value again is a no-op, which keeps the unfocus callback from running
        // twice.
        if (this.focused == focused) return;
        this.focused = focused;
        if (!focused && actionOnUnfocused != null) actionOnUnfocused.run();
    }

    private double pad() {
        return theme.scale(4);
    }

    @Override
    protected void onCalculateSize() {
        // Width is a fixed 160 scaled units whatever the content; height fits one text line plus
        // the padding above and below.
        width = theme.scale(160);
        height = pad() + theme.textHeight() + pad();
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        // A click inside focuses the box and moves the cursor to the end; a click outside with any
        // button unfocuses it and returns false so the event can go on to other widgets.
        if (mouseOver) {
            setFocused(true);
            cursor = text.length();
            return true;
        }
        setFocused(false);
        return false;
    }

    @Override
    public void clickedElsewhere() {
        setFocused(false);
    }

    @Override
    public boolean onKeyPressed(KeyEvent input) {
        // An unfocused box leaves keys to other listeners.
        if (!focused) return false;

        switch (input.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    // Drops the char before the cursor, e.g. "abc" with cursor 2 becomes "ac" with
                    // cursor 1.
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                    runAction();
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < text.length()) {
                    // Drops the char after the cursor; the cursor index stays put because nothing
                    // before it moved, e.g. "abc" with cursor 1 becomes "ac" with cursor 1.
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                    runAction();
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(text.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = text.length();
            // Unfocusing through setFocused also fires actionOnUnfocused.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER, GLFW.GLFW_KEY_ESCAPE -> setFocused(false);
            default -> {
                // Keys not listed are reported unhandled so they reach other listeners.
                return false;
            }
        }
        // Every listed key counts as handled, even an arrow key that could not move the cursor
        // further.
        return true;
    }

    @Override
    public boolean onCharTyped(CharacterEvent input) {
        if (!focused) return false;
        // A code point outside the basic plane arrives as a two-char surrogate pair, and each char
        // is inserted in turn.
        String typed = input.codepointAsString();
        for (int i = 0; i < typed.length(); i++) {
            char c = typed.charAt(i);
            // Chars below 32 are control characters and are skipped.
            if (c < 32) continue;
            // The filter sees the text as it is before this char goes in, including chars inserted
            // earlier in the same loop.
            if (filter != null && !filter.filter(text, c)) continue;
            text = text.substring(0, cursor) + c + text.substring(cursor);
            cursor++;
        }
        // Runs even when every char was skipped and the text did not change.
        runAction();
        return true;
    }

    private void runAction() {
        if (action != null) action.run();
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double pad = pad();
        renderer.quad(x, y, width, height, ColorPalette.BG_SURFACE);
        // Focus outranks hover when choosing the border colour.
        var border = focused ? ColorPalette.PRIMARY : (mouseOver ? ColorPalette.TEXT_MUTED : ColorPalette.GLASS_BORDER);
        renderer.quad(x, y, width, 1, border);
        renderer.quad(x, y + height - 1, width, 1, border);
        renderer.quad(x, y, 1, height, border);
        renderer.quad(x + width - 1, y, 1, height, border);

        // Space left for text once the padding on both sides is taken off.
        double inner = width - pad * 2;
        if (text.isEmpty()) {
            // The placeholder shows only while the text is empty and the box is unfocused, cut to
            // fit the inner width.
            if (placeholder != null && !focused) renderer.text(clipEnd(placeholder, inner), x + pad, y + pad, ColorPalette.TEXT_MUTED, false);
        } else {
            // Keep the cursor in view: drop characters from the left until the text before it fits.
            int start = 0;
            while (start < cursor && theme.textWidth(text.substring(start, cursor)) > inner) start++;
            // Text after the cursor that does not fit is cut off at the right edge by clipEnd.
            renderer.text(clipEnd(text.substring(start), inner), x + pad, y + pad, theme.textColor(), false);
            // The cursor sits after the visible text that comes before it, measured from the slice
            // start.
            if (focused) drawCursor(renderer, x + pad + theme.textWidth(text.substring(start, cursor)), pad);
            // Returning here keeps the cursor from being drawn a second time below.
            return;
        }
        // With no text the cursor sits at the left padding.
        if (focused) drawCursor(renderer, x + pad, pad);
    }

    private void drawCursor(GuiRenderer renderer, double cx, double pad) {
        // Blinks with a one-second period: shown while the current 500 ms slot is even, e.g. 0–499
        // ms shown and 500–999 ms hidden.
        if ((System.currentTimeMillis() / 500) % 2 == 0) renderer.quad(cx, y + pad - 1, 1, theme.textHeight() + 1, theme.textColor());
    }

    private String clipEnd(String s, double maxWidth) {
        while (!s.isEmpty() && theme.textWidth(s) > maxWidth) s = s.substring(0, s.length() - 1);
        return s;
    }
}
