package meteordevelopment.meteorclient.gui;

import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WDropdown;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A screen hosting a widget tree. The widgets are built by {@link #initWidgets()} on every init
 * (opening and resizing), laid out whenever something asks for it, drawn every frame, and get the
 * screen's mouse and keyboard input. The root is a column centred near the top that scrolls with
 * the mouse wheel when it is taller than the screen.
 */
public abstract class WidgetScreen extends Screen {
    private static final double MARGIN = 12;
    private static final long TOOLTIP_DELAY_MS = 500;

    protected final GuiTheme theme;
    protected final WContainer root;

    private final GuiRenderer renderer = new GuiRenderer();
    private boolean layoutNeeded = true;
    private double scroll;
    private int lastWidth = -1, lastHeight = -1;
    private double lastMouseX, lastMouseY;

    private WWidget tooltipWidget;
    private long tooltipSince;

    public WidgetScreen(GuiTheme theme, String title) {
        super(Component.literal(title));
        this.theme = theme;
        this.root = new WRoot();
        this.root.theme = theme;
    }

    public abstract void initWidgets();

    public <W extends WWidget> Cell<W> add(W widget) {
        return root.add(widget);
    }

    @Override
    protected void init() {
        rebuild();
    }

    /**
     * Throws the widgets away and builds them again.
     */
    public void reload() {
        rebuild();
    }

    private void rebuild() {
        WDropdown.closeOpen();
        root.clear();
        prepareRoot();
        initWidgets();
        layoutNeeded = true;
    }

    /**
     * Runs before initWidgets on every build, with the root empty.
     */
    protected void prepareRoot() {
    }

    // Layout

    private void layout() {
        layoutNeeded = false;
        root.calculateSize();

        double maxWidth = Math.max(0, width - MARGIN * 2);
        if (root.width > maxWidth) root.width = maxWidth;

        double maxScroll = Math.max(0, root.height - (height - MARGIN * 2));
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        root.x = Math.max(MARGIN, (width - root.width) / 2);
        root.y = MARGIN - scroll;
        root.calculateWidgetPositions();
    }

    // Rendering

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            layoutNeeded = true;
        }

        onRenderBefore(ctx, delta);

        if (layoutNeeded) layout();
        root.mouseMoved(mouseX, mouseY, lastMouseX, lastMouseY);
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        renderer.begin(ctx);
        root.render(renderer, mouseX, mouseY, delta);
        renderer.end();

        renderCustom(ctx, mouseX, mouseY, delta);
        renderTooltip(ctx, mouseX, mouseY);

        // Changes made while drawing (labels updated by actions, etc.) are laid out for the next frame.
        if (layoutNeeded) layout();
    }

    /**
     * Draws behind the widgets; by default a dark veil when the screen has widgets.
     */
    protected void onRenderBefore(GuiGraphicsExtractor ctx, float delta) {
        if (!root.cells.isEmpty()) ctx.fill(0, 0, width, height, 0x90000000);
    }

    /**
     * Draws over the widgets, before tooltips.
     */
    public void renderCustom(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
    }

    private void renderTooltip(GuiGraphicsExtractor ctx, int mouseX, int mouseY) {
        WWidget hovered = root.getTooltipWidget();
        if (hovered != tooltipWidget) {
            tooltipWidget = hovered;
            tooltipSince = System.currentTimeMillis();
        }
        if (hovered == null || hovered.tooltip == null || hovered.tooltip.isEmpty()) return;
        if (!hovered.instantTooltips && System.currentTimeMillis() - tooltipSince < TOOLTIP_DELAY_MS) return;

        Font font = minecraft != null ? minecraft.font : null;
        if (font == null) return;
        String[] lines = hovered.tooltip.split("\n");
        int w = 0;
        for (String line : lines) w = Math.max(w, font.width(line));
        int h = lines.length * font.lineHeight;

        int x = mouseX + 10, y = mouseY + 4;
        if (x + w + 8 > width) x = Math.max(0, mouseX - w - 12);
        if (y + h + 8 > height) y = Math.max(0, height - h - 8);

        ctx.fill(x, y, x + w + 8, y + h + 8, 0xF0101016);
        ctx.fill(x, y, x + w + 8, y + 1, ColorPalette.PRIMARY.getPacked());
        for (int i = 0; i < lines.length; i++) {
            ctx.text(font, lines[i], x + 4, y + 4 + i * font.lineHeight, 0xFFFFFFFF, false);
        }
    }

    // Input

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (layoutNeeded) layout();
        root.mouseMoved(click.x(), click.y(), lastMouseX, lastMouseY);
        lastMouseX = click.x();
        lastMouseY = click.y();

        // An open dropdown list takes the click wherever it lands.
        WDropdown<?> open = WDropdown.getOpen();
        if (open != null) {
            open.mouseClicked(click, doubled);
            return true;
        }

        if (root.mouseClicked(click, doubled)) return true;
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        boolean handled = root.mouseReleased(click);
        return super.mouseReleased(click) || handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (root.mouseScrolled(vertical)) return true;
        if (root.height > height - MARGIN * 2 && vertical != 0) {
            scroll -= vertical * theme.scale(20);
            layoutNeeded = true;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        if (root.keyPressed(input)) return true;
        return super.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        if (root.charTyped(input)) return true;
        return super.charTyped(input);
    }

    @Override
    public void removed() {
        super.removed();
        WDropdown.closeOpen();
        onClosed();
        // Theme settings edited on any screen are kept.
        GuiThemes.save();
    }

    /**
     * Runs when the screen is closed or replaced.
     */
    protected void onClosed() {
    }

    public boolean toClipboard() {
        return false;
    }

    public boolean fromClipboard() {
        return false;
    }

    /**
     * The root container: any layout request anywhere in the tree ends here.
     */
    private class WRoot extends WVerticalList {
        WRoot() {
            spacing = 4;
        }

        @Override
        public void invalidate() {
            layoutNeeded = true;
        }
    }
}
