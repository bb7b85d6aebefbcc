package meteordevelopment.meteorclient.gui.screens.palette.edit;

import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.settings.BoolSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/** Space or a row-click flips the pending state, Enter commits. */
public class BoolEditRow extends InlineEditRow {
    private boolean pending;

    public BoolEditRow(BoolSetting s) {
        super(s);
        // Starts from the current value, so Enter without toggling saves it unchanged.
        pending = s.get();
    }

    @Override
    public void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY) {
        int ox = shakeOffset();
        String label = setting.name + ": " + (pending ? "ON" : "OFF") + "  [Space=toggle Enter=save Esc=cancel]";
        ctx.text(Minecraft.getInstance().font, label, x + 8 + ox, y + h / 2 - 4,
            pending ? 0xFF50FF50 : 0xFFAAAAAA, false);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        if (k == GLFW.GLFW_KEY_SPACE) {
            pending = !pending;
            return true;
        }
        // The commit text is "true" or "false".
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) return commit(String.valueOf(pending));
        return false;
    }

    @Override
    public boolean charTyped(char input) {
        return false;
    }

    // A click on a bool row toggles pending. Saves the user an off-keyboard step.
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Button and coordinates are ignored; any click that reaches this row flips the state.
        pending = !pending;
        return true;
    }
}
