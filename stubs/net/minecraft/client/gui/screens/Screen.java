// Stand-in for Minecraft's Screen (not the real game): a GUI layer with child widgets, input dispatch, focus and background drawing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Screen implements GuiEventListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("Screen");

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by Minecraft.setScreen: sets the client and the GUI-scaled size, then builds the screen. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    /** Called when the window size changes: rebuilds the screen for the new GUI-scaled size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    public void added() {
    }

    public void removed() {
    }

    public void tick() {
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        extractBackground(g, mouseX, mouseY, delta);
        for (AbstractWidget widget : new ArrayList<>(renderables)) {
            widget.extractRenderState(g, mouseX, mouseY, delta);
        }
    }

    /**
     * Only plain gradient fills are drawn here. The game blurs the world behind in-game screens
     * and draws a textured background on menus.
     */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        if (minecraft != null && minecraft.level != null) extractTransparentBackground(g);
        else extractMenuBackground(g);
    }

    public void extractTransparentBackground(GuiGraphicsExtractor g) {
        g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    protected void extractMenuBackground(GuiGraphicsExtractor g) {
        g.fillGradient(0, 0, width, height, 0xFF2B2F3A, 0xFF14161C);
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    @Override
    public void setFocused(boolean focused) {
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(event)) return true;
        if (event.key() == GLFW.GLFW_KEY_TAB) {
            moveFocus((event.modifiers() & GLFW.GLFW_MOD_SHIFT) != 0 ? -1 : 1);
            return true;
        }
        return false;
    }

    /**
     * Tab cycles through the visible, active children in the order they were added. The game
     * orders tab navigation by each widget's tab order and also moves focus with the arrow keys.
     */
    private void moveFocus(int step) {
        List<GuiEventListener> candidates = new ArrayList<>();
        for (GuiEventListener child : children) {
            if (!(child instanceof AbstractWidget w) || (w.visible && w.active)) candidates.add(child);
        }
        if (candidates.isEmpty()) return;
        int i = candidates.indexOf(focused);
        int next = i < 0 ? (step > 0 ? 0 : candidates.size() - 1) : Math.floorMod(i + step, candidates.size());
        setFocused(candidates.get(next));
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                if (event.button() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) dragging = false;
        return focused != null && focused.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return focused != null && dragging && event.button() == 0 && focused.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, horizontal, vertical)) return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Runs a click event from clicked text; game-specific kinds would be handled here, the rest falls through. */
    public static void defaultHandleGameClickEvent(ClickEvent event, Minecraft minecraft, Screen screen) {
        defaultHandleClickEvent(event, minecraft, screen);
    }

    /** Runs the click-event kinds any screen understands; the stand-in knows none, so every event ends in the error log. */
    public static void defaultHandleClickEvent(ClickEvent event, Minecraft minecraft, Screen screen) {
        // The game acts on known kinds at this point, such as opening a link, running a command or
        // copying text to the clipboard.
        LOGGER.error("Don't know how to handle {}", event);
    }
}
