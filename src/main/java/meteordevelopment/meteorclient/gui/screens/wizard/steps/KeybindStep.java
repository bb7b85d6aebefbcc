/*
 * Shows a read-only page of fixed keybind labels, centred on the point it is given, with no state
 * of its own. validate always allows moving on and onNext does nothing, so this step only informs.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class KeybindStep implements WizardStep {
    @Override public String title() { return "Keybinds"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String prompt = "Current keybinds (skippable, edit later in-game):";
        String k1 = "Open GUI: Right Shift";
        String k2 = "Command Palette: Ctrl+K";
        String k3 = "Panic: Alt+X";
        String hint = "Press Enter to continue.";
        // Each line is centred by subtracting half its text width from cx, and is placed at a
        // fixed offset from cy: the prompt 60 px above, the hint 40 px below.
        ctx.text(font, prompt, cx - font.width(prompt)/2, cy - 60, 0xFFFFFFFF, false);
        ctx.text(font, k1, cx - font.width(k1)/2, cy - 30, 0xFFB8B8C8, false);
        ctx.text(font, k2, cx - font.width(k2)/2, cy - 12, 0xFFB8B8C8, false);
        ctx.text(font, k3, cx - font.width(k3)/2, cy + 6, 0xFFB8B8C8, false);
        ctx.text(font, hint, cx - font.width(hint)/2, cy + 40, 0xFFFFFFFF, false);
    }
    @Override public boolean validate() { return true; }
    @Override public void onNext() { }
}
