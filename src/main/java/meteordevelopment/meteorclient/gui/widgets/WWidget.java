package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Base of the widget tree. Layout runs in two passes: {@link #calculateSize()} sets width/height
 * bottom-up, then the parent places the widget (x/y) and {@link #calculateWidgetPositions()} lets
 * it place its own children. Input arrives through the dispatch methods (mouseMoved, mouseClicked,
 * ...) which keep {@link #mouseOver} current and call the on* hooks.
 */
public abstract class WWidget {
    public double x, y, width, height;

    public GuiTheme theme;
    public WWidget parent;

    public boolean mouseOver;

    /**
     * Shown by the screen while the mouse rests on the widget; may change every frame, or be null.
     */
    public String tooltip;
    public boolean instantTooltips;

    /**
     * Called whenever the widget is added to a container that has a theme.
     */
    public void init() {
    }

    // Layout

    public void calculateSize() {
        onCalculateSize();
    }

    protected void onCalculateSize() {
    }

    public void calculateWidgetPositions() {
        onCalculateWidgetPositions();
    }

    protected void onCalculateWidgetPositions() {
    }

    /**
     * Asks for the layout to run again before the next frame.
     */
    public void invalidate() {
        if (parent != null) parent.invalidate();
    }

    // Rendering

    /**
     * Draws the widget. Returns true when it was skipped because it lies outside the visible
     * area (below or above the screen).
     */
    public boolean render(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
        if (isOutsideScreen()) return true;
        onRender(renderer, mouseX, mouseY, delta);
        return false;
    }

    protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
    }

    private boolean isOutsideScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getWindow() == null) return false;
        double screenH = mc.getWindow().getGuiScaledHeight();
        return y > screenH || y + height < 0;
    }

    // Input dispatch

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void mouseMoved(double mouseX, double mouseY, double lastMouseX, double lastMouseY) {
        mouseOver = isOver(mouseX, mouseY);
        onMouseMoved(mouseX, mouseY, lastMouseX, lastMouseY);
    }

    public void onMouseMoved(double mouseX, double mouseY, double lastMouseX, double lastMouseY) {
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        return onMouseClicked(click, doubled);
    }

    /**
     * Returning true consumes the click.
     */
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        return false;
    }

    /**
     * Told to every widget that did not get a click because another widget consumed it.
     */
    public void clickedElsewhere() {
    }

    public boolean mouseReleased(MouseButtonEvent click) {
        return onMouseReleased(click);
    }

    public boolean onMouseReleased(MouseButtonEvent click) {
        return false;
    }

    public boolean mouseScrolled(double amount) {
        return onMouseScrolled(amount);
    }

    public boolean onMouseScrolled(double amount) {
        return false;
    }

    public boolean keyPressed(KeyEvent input) {
        return onKeyPressed(input);
    }

    public boolean onKeyPressed(KeyEvent input) {
        return false;
    }

    public boolean charTyped(CharacterEvent input) {
        return onCharTyped(input);
    }

    public boolean onCharTyped(CharacterEvent input) {
        return false;
    }

    /**
     * The deepest widget under the mouse that has a tooltip, or null.
     */
    public WWidget getTooltipWidget() {
        return mouseOver && tooltip != null ? this : null;
    }
}
