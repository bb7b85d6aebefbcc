/*
 * Lets the player pick a server type with the arrow keys; the choice is held as one index into a
 * fixed label list. render highlights the selected row each frame and keyPressed moves the index.
 * When the wizard advances, onNext posts a WizardServerTypeSelected event with the chosen label.
 * validate always returns true, so the default choice is accepted unchanged.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardServerTypeSelected;
import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class ServerTypeStep implements WizardStep {
    private static final String[] OPTIONS = {"Anarchy", "CPvP", "HCF", "Hypixel-tier", "Custom"};
    /**
     * Starts on the second option; keyPressed clamps it to 0..OPTIONS.length-1.
     */
    private int selected = 1;
    @Override public String title() { return "Server type"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String prompt = "Pick your primary server type:";
        ctx.text(font, prompt, cx - font.width(prompt)/2, cy - 60, 0xFFFFFFFF, false);
        for (int i = 0; i < OPTIONS.length; i++) {
            // Rows start 30 px above cy and sit 18 px apart, so the fifth row is at cy + 42. Each
            // background is 160 px wide and spans y - 2 to y + 14.
            int y = cy - 30 + i * 18;
            int bg = i == selected ? 0x803B82F6 : 0x20FFFFFF;
            ctx.fill(cx - 80, y - 2, cx + 80, y + 14, bg);
            ctx.text(font, OPTIONS[i], cx - font.width(OPTIONS[i])/2, y + 2, 0xFFFFFFFF, false);
        }
        String hint = "Use up/down arrows to choose";
        // Placed below the last row's background, which ends at cy + 56.
        ctx.text(font, hint, cx - font.width(hint)/2, cy + 70, 0xFFB8B8C8, false);
    }
    @Override public boolean keyPressed(KeyEvent e) {
        int k = e.key();
        // Clamps rather than wraps: up on the first row keeps the selection but still reports the
        // key as handled.
        if (k == GLFW.GLFW_KEY_UP) { selected = Math.max(0, selected - 1); return true; }
        if (k == GLFW.GLFW_KEY_DOWN) { selected = Math.min(OPTIONS.length - 1, selected + 1); return true; }
        return false;
    }
    @Override public boolean validate() { return true; }
    @Override public void onNext() { HuntressClient.EVENT_BUS.post(new WizardServerTypeSelected(OPTIONS[selected])); }
}
