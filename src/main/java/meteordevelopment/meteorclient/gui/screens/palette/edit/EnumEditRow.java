/*
 * Edits an enum setting by moving an index over the enum's constants, with no typed text. Left and
 * Right step the index with wrap-around, Enter passes the chosen constant's toString text to
 * commit and returns its result, and render shows that constant. Typing and clicks are not
 * consumed.
 */
package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.EnumSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** ← / → cycle through enum constants, Enter commits via the setting's own parse(). */
public class EnumEditRow extends InlineEditRow {
    /**
     * Always a valid index into values, because the constructor and both arrow keys keep it within
     * 0 to values.length - 1.
     */
    private int pendingIndex;
    private final Object[] values;

    public EnumEditRow(EnumSetting<?> s) {
        super(s);
        // getDeclaringClass is used rather than getClass, so a constant that has its own class
        // body still yields the full list of the enum's constants.
        values = ((Enum<?>) s.get()).getDeclaringClass().getEnumConstants();
        pendingIndex = indexOf(s.get());
    }

    private int indexOf(Object v) {
        // Compares by identity, which works because each enum constant is a single instance; if
        // nothing matches, the first constant is selected.
        for (int i = 0; i < values.length; i++) if (values[i] == v) return i;
        return 0;
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY) {
        int ox = shakeOffset();
        String label = setting.name + ": " + values[pendingIndex] + "  [←/→ cycle Enter=save]";
        ctx.text(Minecraft.getInstance().font, label, x + 8 + ox, y + h / 2 - 4, 0xFFFFFFFF, false);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        // Adding the length keeps the index non-negative, e.g. with 3 constants
        // index 0 goes to 2.
        if (k == GLFW.GLFW_KEY_LEFT) { pendingIndex = (pendingIndex - 1 + values.length) % values.length; return true; }
        // Wraps forward, e.g. with 3 constants index 2 goes to 0.
        if (k == GLFW.GLFW_KEY_RIGHT) { pendingIndex = (pendingIndex + 1) % values.length; return true; }
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(values[pendingIndex].toString());
        return false;
    }

    @Override
    public boolean charTyped(char input) {
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return false;
    }
}
