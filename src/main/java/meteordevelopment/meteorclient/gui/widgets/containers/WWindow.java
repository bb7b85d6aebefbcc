package meteordevelopment.meteorclient.gui.widgets.containers;

import java.util.ArrayList;

import meteordevelopment.meteorclient.gui.ColorPalette;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * A framed panel with a title bar. Dragging the title bar moves it; the position is kept in the
 * theme's window configs under the window id. Content taller than the screen scrolls with the
 * mouse wheel inside the window.
 */
public class WWindow extends WVerticalList {
    public final String id;
    public final String title;

    private boolean dragging;
    private double dragOffsetX, dragOffsetY;
    private boolean placedFromConfig;
    private double scroll;
    private double contentHeight;

    public WWindow(String id, String title) {
        this.id = id;
        this.title = title;
    }

    private double pad() {
        return theme.scale(6);
    }

    private double headerHeight() {
        return theme.textHeight() + theme.scale(5) * 2;
    }

    private double screenHeight() {
        var window = Minecraft.getInstance().getWindow();
        return window != null ? window.getGuiScaledHeight() : Double.MAX_VALUE;
    }

    private double screenWidth() {
        var window = Minecraft.getInstance().getWindow();
        return window != null ? window.getGuiScaledWidth() : Double.MAX_VALUE;
    }

    @Override
    protected void onCalculateSize() {
        super.onCalculateSize();
        contentHeight = height;
        width = Math.max(Math.max(width, theme.scale(220)), theme.textWidth(title) + theme.scale(16)) + pad() * 2;
        height = headerHeight() + pad() + contentHeight + pad();
    }

    @Override
    protected void onCalculateWidgetPositions() {
        double[] config = theme.getWindowConfig(id);
        placedFromConfig = config != null;
        if (config != null) {
            x = config[0];
            y = config[1];
        }
        // Keep the title bar reachable.
        x = Math.max(0, Math.min(x, screenWidth() - width));
        y = Math.max(0, Math.min(y, screenHeight() - headerHeight()));

        scroll = Math.max(0, Math.min(scroll, maxScroll()));

        double outerX = x, outerWidth = width;
        x = outerX + pad();
        width = outerWidth - pad() * 2;
        layOut(y + headerHeight() + pad() - scroll);
        x = outerX;
        width = outerWidth;
    }

    private double maxScroll() {
        return Math.max(0, y + height - screenHeight());
    }

    @Override
    public boolean render(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        // Positions were reset (theme.clearWindowConfigs): go back to the default place.
        if (placedFromConfig && theme.getWindowConfig(id) == null) invalidate();

        onRender(renderer, mouseX, mouseY, delta);

        double top = y + headerHeight();
        renderer.scissor(x, top, width, Math.max(0, Math.min(height, screenHeight() - y) - headerHeight()));
        for (Cell<?> cell : new ArrayList<>(cells)) cell.widget().render(renderer, mouseX, mouseY, delta);
        renderer.endScissor();
        return false;
    }

    @Override
    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        double h = headerHeight();
        double visibleHeight = Math.min(height, screenHeight() - y);
        renderer.quad(x, y, width, visibleHeight, ColorPalette.BG_SURFACE);
        renderer.quad(x, y, width, h, ColorPalette.BG_CARD);
        renderer.quad(x, y + h - 1, width, 1, ColorPalette.PRIMARY);

        renderer.quad(x - 1, y - 1, width + 2, 1, ColorPalette.GLASS_BORDER);
        renderer.quad(x - 1, y + visibleHeight, width + 2, 1, ColorPalette.GLASS_BORDER);
        renderer.quad(x - 1, y, 1, visibleHeight, ColorPalette.GLASS_BORDER);
        renderer.quad(x + width, y, 1, visibleHeight, ColorPalette.GLASS_BORDER);

        renderer.text(title, x + pad(), y + (h - theme.textHeight()) / 2, theme.textColor(), true);
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!mouseOver) return false;
        if (click.button() == 0 && click.y() < y + headerHeight()) {
            dragging = true;
            dragOffsetX = click.x() - x;
            dragOffsetY = click.y() - y;
        }
        return true;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY, double lastMouseX, double lastMouseY) {
        super.mouseMoved(mouseX, mouseY, lastMouseX, lastMouseY);
        if (dragging && (mouseX != lastMouseX || mouseY != lastMouseY)) {
            theme.setWindowConfig(id, mouseX - dragOffsetX, mouseY - dragOffsetY);
            invalidate();
        }
    }

    @Override
    public boolean onMouseReleased(MouseButtonEvent click) {
        boolean was = dragging;
        dragging = false;
        return was;
    }

    @Override
    public boolean onMouseScrolled(double amount) {
        if (!mouseOver || maxScroll() <= 0) return false;
        scroll = Math.max(0, Math.min(scroll - amount * theme.scale(20), maxScroll()));
        invalidate();
        return true;
    }
}
