/*
 * Offers three theme names to choose from with the arrow keys, holding the choice as one index.
 * render highlights the selected row and keyPressed moves the index. When the wizard advances,
 * onNext makes the chosen theme active in ThemeManager and then posts a WizardThemeSelected event
 * with the same name. validate always returns true, and skipping with escape never calls onNext,
 * so the active theme is left as it was.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardThemeSelected;
import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class ThemeStep implements WizardStep {
    private static final String[] OPTIONS = {"huntress-blue", "matrix-green", "ice-blue"};
    /**
     * Starts on the first theme, and keyPressed keeps it within 0..2.
     */
    private int selected = 0;
    @Override public String title() { return "Theme"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String prompt = "Pick a default theme (you can change this later):";
        ctx.text(font, prompt, cx - font.width(prompt)/2, cy - 60, 0xFFFFFFFF, false);
        for (int i = 0; i < OPTIONS.length; i++) {
            // The three rows sit at cy - 30, cy - 12 and cy + 6, each with a 160x16 background
            // starting 2 px above the text.
            int y = cy - 30 + i * 18;
            int bg = i == selected ? 0x803B82F6 : 0x20FFFFFF;
            ctx.fill(cx - 80, y - 2, cx + 80, y + 14, bg);
            ctx.text(font, OPTIONS[i], cx - font.width(OPTIONS[i])/2, y + 2, 0xFFFFFFFF, false);
        }
        String hint = "Use up/down arrows to choose";
        // Placed 30 px below the last row's background, which ends at cy + 20.
        ctx.text(font, hint, cx - font.width(hint)/2, cy + 50, 0xFFB8B8C8, false);
    }
    @Override public boolean keyPressed(KeyEvent e) {
        int k = e.key();
        // Clamped at both ends, so repeated presses past an end change nothing but are still
        // consumed.
        if (k == GLFW.GLFW_KEY_UP) { selected = Math.max(0, selected - 1); return true; }
        if (k == GLFW.GLFW_KEY_DOWN) { selected = Math.min(OPTIONS.length - 1, selected + 1); return true; }
        return false;
    }
    @Override public boolean validate() { return true; }
    @Override public void onNext() {
        // The theme is set before the event is posted. Since backspace then Enter runs onNext
        // again, the active theme follows the latest choice.
        ThemeManager.get().setActive(OPTIONS[selected]);
        HuntressClient.EVENT_BUS.post(new WizardThemeSelected(OPTIONS[selected]));
    }
}
