/*
 * Draws the final page: a closing line, two link placeholder lines and a finish hint, each centred
 * on the given point. It holds no state, always validates and does nothing on next, so Enter here
 * lets the wizard finish.
 */
package meteordevelopment.meteorclient.gui.screens.wizard.steps;

import meteordevelopment.meteorclient.gui.screens.wizard.WizardStep;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class LinksStep implements WizardStep {
    @Override public String title() { return "Community"; }
    @Override public void render(GuiGraphicsExtractor ctx, int cx, int cy, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        String l1 = "You're all set. Join the community:";
        String l2 = "Discord:  (configure URL in config)";
        String l3 = "Docs:     (configure URL in config)";
        String hint = "Press Enter to finish.";
        ctx.text(font, l1, cx - font.width(l1)/2, cy - 60, 0xFFFFFFFF, false);
        // The lines fall between cy - 60 and cy + 40, inside the room the wizard leaves between
        // its title at about cy - 102 and its footer at about cy + 112.
        ctx.text(font, l2, cx - font.width(l2)/2, cy - 20, 0xFF5865F2, false);
        ctx.text(font, l3, cx - font.width(l3)/2, cy, 0xFFB8B8C8, false);
        ctx.text(font, hint, cx - font.width(hint)/2, cy + 40, 0xFFFFFFFF, false);
    }
    @Override public boolean validate() { return true; }
    @Override public void onNext() { }
}
