/*
 * An on/off switch whose background colour changes at once, while the knob position eases between
 * 0 and 1 through SpringDamped, which render advances by deltaSec.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;
import meteordevelopment.meteorclient.utils.anim.SpringDamped;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class WToggleSwitch {
    private boolean state;
    private final SpringDamped knobX = new SpringDamped(0);
    public int width = 32;
    public int height = 16;
    public int onColor = 0xFF3B82F6;
    public int offColor = 0xFF404050;
    public int knobColor = 0xFFFFFFFF;

    public void setState(boolean on) {
        state = on;
        knobX.setTarget(on ? 1.0 : 0);
    }

    public boolean getState() { return state; }

    public void render(GuiGraphicsExtractor ctx, int x, int y, double deltaSec) {
        knobX.update(deltaSec);
        int bg = state ? onColor : offColor;
        RoundedRectRenderer.fill(ctx, x, y, width, height, height / 2, bg);
        // The knob travels width - height: at 32x16 the 12 px knob sits at x+2 when off and x+18
        // when on, leaving a 2 px gap at each end.
        int kx = x + 2 + (int)((width - height) * knobX.get());
        RoundedRectRenderer.fill(ctx, kx, y + 2, height - 4, height - 4, (height - 4) / 2, knobColor);
    }

    /**
     * Flips state through setState so the knob's animation target follows.
     */
    public boolean clicked(int mx, int my, int x, int y) {
        if (mx >= x && mx < x + width && my >= y && my < y + height) {
            setState(!state);
            return true;
        }
        return false;
    }
}
