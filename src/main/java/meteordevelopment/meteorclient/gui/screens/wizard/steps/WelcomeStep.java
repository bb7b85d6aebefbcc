/*
 * Draws the opening page: a heading, a short description and a hint naming Enter and Escape, each
 * centred on the given point. It has no state, always validates and does nothing on next.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class WelcomeStep implements WizardStep {
    @Override public String title() { return "Welcome to Huntress"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String t1 = "Huntress Client";
        String t2 = "A 6-step setup. Takes ~60 seconds.";
        String t3 = "Press Enter to start, Escape to skip.";
        // The three lines sit at cy - 40, cy - 20 and cy + 10, well between the wizard's title and
        // footer.
        ctx.text(font, t1, cx - font.width(t1) / 2, cy - 40, 0xFFFFFFFF, false);
        ctx.text(font, t2, cx - font.width(t2) / 2, cy - 20, 0xFFB8B8C8, false);
        ctx.text(font, t3, cx - font.width(t3) / 2, cy + 10, 0xFFB8B8C8, false);
    }
    @Override public boolean validate() { return true; }
    @Override public void onNext() { }
}
