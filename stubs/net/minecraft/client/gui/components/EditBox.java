// Stand-in for Minecraft's EditBox (not the real game): a one-line text field that takes typed characters.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private int frame;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public boolean isVisible() {
        return visible;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    public void insertText(String text) {
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= ' ' && c != 127) clean.append(c);
        }
        int room = maxLength - value.length();
        if (room <= 0) return;
        String add = clean.length() > room ? clean.substring(0, room) : clean.toString();
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!active || !isFocused()) return false;
        insertText(event.codepointAsString());
        return true;
    }

    /**
     * Only plain editing and cursor keys are handled here; the real EditBox also supports text
     * selection, clipboard shortcuts and Ctrl word jumps, which this stub ignores.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !isFocused()) return false;
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean over = isMouseOver(event.x(), event.y());
        setFocused(over && active);
        // The cursor moves to the end of the text here, whereas the real EditBox places it at the
        // clicked character.
        if (over) cursor = value.length();
        return over;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x, y, x + w, y + h, 0xFF000000);
        int textY = y + (h - 8) / 2;
        g.text(font, value, x + 4, textY, active ? 0xFFE0E0E0 : 0xFF707070, true);
        if (isFocused() && (frame++ / 15) % 2 == 0) {
            int cx = x + 4 + font.width(value.substring(0, cursor));
            g.fill(cx, textY - 1, cx + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
