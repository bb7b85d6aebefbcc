/*
 * Lets the player pick how aggressive defaults should be from three labels using the arrow keys,
 * holding the choice as one index. render highlights the selected row each frame and keyPressed
 * moves the index. When the wizard advances, onNext posts a WizardSkillLevelSelected event with
 * the chosen label. validate always returns true, so the starting choice is accepted unchanged.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.wizard.WizardSkillLevelSelected;
import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class SkillLevelStep implements WizardStep {
    private static final String[] OPTIONS = {"Legit", "Mid", "Full-send"};
    /**
     * Starts on the middle option; keyPressed keeps it within 0..2.
     */
    private int selected = 1;
    @Override public String title() { return "Skill level"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String prompt = "How aggressive should defaults be?";
        ctx.text(font, prompt, cx - font.width(prompt)/2, cy - 60, 0xFFFFFFFF, false);
        for (int i = 0; i < OPTIONS.length; i++) {
            // Rows step 18 px from cy - 30, so the third row is at cy + 6 and its background ends
            // at cy + 20.
            int y = cy - 30 + i * 18;
            int bg = i == selected ? 0x803B82F6 : 0x20FFFFFF;
            ctx.fill(cx - 80, y - 2, cx + 80, y + 14, bg);
            ctx.text(font, OPTIONS[i], cx - font.width(OPTIONS[i])/2, y + 2, 0xFFFFFFFF, false);
        }
        String hint = "Use up/down arrows to choose";
        // Sits 30 px below the last row's background, which is closer than ServerTypeStep's hint
        // because there are only three rows.
        ctx.text(font, hint, cx - font.width(hint)/2, cy + 50, 0xFFB8B8C8, false);
    }
    @Override public boolean keyPressed(KeyEvent e) {
        int k = e.key();
        // Up on the first row and down on the last leave the index unchanged but still consume the
        // key, so it never reaches the base screen.
        if (k == GLFW.GLFW_KEY_UP) { selected = Math.max(0, selected - 1); return true; }
        if (k == GLFW.GLFW_KEY_DOWN) { selected = Math.min(OPTIONS.length - 1, selected + 1); return true; }
        return false;
    }
    @Override public boolean validate() { return true; }
    /**
     * Posts the current label each time the wizard advances; going back and advancing again posts
     * another event.
     */
    @Override public void onNext() { HuntressClient.EVENT_BUS.post(new WizardSkillLevelSelected(OPTIONS[selected])); }
}
