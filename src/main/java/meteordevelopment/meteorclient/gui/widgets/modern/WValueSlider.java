/*
 * A horizontal slider that maps a double between min and max onto a track, drawing the filled
 * part, a round handle and, on hover, the value to two decimals. A press inside the hit band
 * starts a drag and jumps the value to the pointer; drag events then move it until mouseReleased
 * clears the flag. Callers must pass the same x and y to render, mouseClicked and mouseDragged.
 */
package meteordevelopment.meteorclient.gui.widgets.modern;

import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.lwjgl.glfw.GLFW;

public class WValueSlider {
    public double min;
    public double max;
    public double value;
    public int width = 120;
    public int height = 8;
    public int trackColor = 0xFF404050;
    public int fillColor = 0xFF3B82F6;
    public int handleColor = 0xFFFFFFFF;

    private boolean dragging;

    public WValueSlider(double min, double max, double value) {
        this.min = min; this.max = max; this.value = value;
    }

    public void render(GuiGraphicsExtractor ctx, int x, int y, int mouseX, int mouseY) {
        RoundedRectRenderer.fill(ctx, x, y, width, height, height / 2, trackColor);
        // With min 0, max 10, value 2.5 this is 0.25, so a 120-wide track fills 30 pixels.
        double pct = (value - min) / (max - min);
        int fillW = (int)(width * pct);
        RoundedRectRenderer.fill(ctx, x, y, fillW, height, height / 2, fillColor);
        // The handle is height+4 square, starting half the track height left of the fill edge and
        // reaching 2 pixels above and below the track.
        int hx = x + fillW - height / 2;
        RoundedRectRenderer.fill(ctx, hx, y - 2, height + 4, height + 4, (height + 4) / 2, handleColor);

        // The hover band reaches 4 pixels above and below the track, matching the press area in
        // mouseClicked.
        if (mouseX >= x && mouseX < x + width && mouseY >= y - 4 && mouseY < y + height + 4) {
            String tip = String.format("%.2f", value);
            int tipW = Minecraft.getInstance().font.width(tip) + 6;
            ctx.fill(mouseX + 8, mouseY - 14, mouseX + 8 + tipW, mouseY - 2, 0xE0101016);
            ctx.text(Minecraft.getInstance().font, tip, mouseX + 11, mouseY - 12, 0xFFFFFFFF, false);
        }
    }

    public boolean mouseClicked(int mx, int my, int x, int y, int button) {
        if (mx >= x && mx < x + width && my >= y - 4 && my < y + height + 4) {
            dragging = true;
            updateFromMouse(mx, x);
            return true;
        }
        return false;
    }

    public void mouseReleased() { dragging = false; }

    public boolean mouseDragged(int mx, int my, int x, int y, int mods) {
        if (!dragging) return false;
        // Clamping to 0..1 pins the value at min or max when dragging past either end.
        double pct = Math.max(0, Math.min(1, (mx - x) / (double) width));
        double target = min + pct * (max - min);
        // With Shift held each drag event moves only a tenth of the way to the pointer; from 2
        // toward 7 the value becomes 2.5.
        if ((mods & GLFW.GLFW_MOD_SHIFT) != 0) target = value + (target - value) * 0.1; // shift = fine
        value = target;
        return true;
    }

    /**
     * Same mapping as a drag but without Shift damping, so a press always jumps straight to the
     * pointer.
     */
    private void updateFromMouse(int mx, int x) {
        double pct = Math.max(0, Math.min(1, (mx - x) / (double) width));
        value = min + pct * (max - min);
    }
}
