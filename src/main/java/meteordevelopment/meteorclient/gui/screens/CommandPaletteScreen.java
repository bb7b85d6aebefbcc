/*
 * Shows a centered quick-search palette: a text box over a list of matches that is rebuilt
 * whenever the text, the selection or the mode changes. Typing runs onSearchChanged and then
 * updateResults, which queries SearchIndex and builds up to MAX_RESULTS clickable rows; Enter or a
 * click sends the chosen match to executeResult, which acts on it by type. keyPressed handles keys
 * in a fixed order: first an open inline edit, then Tab for mode switching, then Enter in command
 * mode, then arrows, Enter and Esc in search mode. The fields mode, activeEdit, selectedIndex and
 * currentResults are shared by these paths and by rendering.
 */
package meteordevelopment.meteorclient.gui.screens;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.WidgetScreen;
import meteordevelopment.meteorclient.gui.renderer.BlurPostProcess;
import meteordevelopment.meteorclient.gui.renderer.GuiRenderer;
import meteordevelopment.meteorclient.gui.renderer.PanelShadow;
import meteordevelopment.meteorclient.gui.renderer.RoundedRectRenderer;
import meteordevelopment.meteorclient.gui.screens.palette.InlineEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.PaletteMode;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WContainer;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPressable;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.search.CommandExecutor;
import meteordevelopment.meteorclient.utils.search.CommandGrammar;
import meteordevelopment.meteorclient.utils.search.CommandVerb;
import meteordevelopment.meteorclient.utils.search.SearchIndex;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Quick-search palette over modules, settings, commands, profiles and tabs,
 * with a separate command mode.
 */
public class CommandPaletteScreen extends WidgetScreen {
    /**
     * Limits how many rows updateResults builds and also the highest index the Down key can
     * select.
     */
    private static final int MAX_RESULTS = 10;
    /**
     * Given in unscaled units and passed through theme.scale; the container is forced to exactly
     * this width.
     */
    private static final double PALETTE_WIDTH = 400;
    private static final double PALETTE_MAX_HEIGHT = 450;

    private WTextBox searchBox;
    private WVerticalList resultsContainer;

    /**
     * Holds the full search result list, which can be longer than the rows shown; search-mode
     * Enter indexes into it with selectedIndex.
     */
    private List<SearchIndex.SearchResult> currentResults = new ArrayList<>();
    /**
     * Indexes both currentResults and the shown rows; reset to 0 on each text change and kept
     * between 0 and min(size, MAX_RESULTS) - 1 by the arrow keys.
     */
    private int selectedIndex = 0;
    /**
     * Set by initWidgets and consumed by the next tick, which clears and focuses the box; the Tab
     * handler clears it itself after a reload.
     */
    private boolean firstFrame = true;

    // Command-mode state
    private PaletteMode mode = PaletteMode.SEARCH;
    /**
     * While non-null, it receives all keys and typed characters, the result list shows only a
     * label, and onRenderBefore draws its editor panel.
     */
    private InlineEditRow activeEdit;
    /**
     * Paired with lastFlashMs: the message from the last command-mode Enter is drawn as a toast
     * for 500 ms after that time.
     */
    private String lastFlashMessage;
    private long lastFlashMs;

    public CommandPaletteScreen() {
        super(GuiThemes.get(), "Command Palette");
    }

    public CommandPaletteScreen(GuiTheme theme) {
        super(theme, "Command Palette");
    }

    @Override
    public void initWidgets() {
        // Reset on each rebuild, so the first tick after any rebuild clears and focuses the box
        // unless a caller clears the flag.
        firstFrame = true;
        BlurPostProcess.captureBackdrop();

        // Create a container that's centered on screen
        WPaletteContainer palette = add(new WPaletteContainer()).widget();

        // Search box
        String placeholder = mode == PaletteMode.SEARCH
            ? "Search modules, settings, commands... (Tab for command mode)"
            : "> Type a command (help for verbs, Tab for search mode)";
        // The placeholder depends on mode, so mode must be changed before the widgets are rebuilt.
        searchBox = palette.add(theme.textBox("", placeholder)).expandX().widget();
        searchBox.action = this::onSearchChanged;

        // Separator
        palette.add(theme.horizontalSeparator()).expandX();

        // Results container
        resultsContainer = palette.add(theme.verticalList()).expandX().widget();
        // Leaves 2 units between result rows.
        resultsContainer.spacing = 2;

        // Fills the list right away with results for the still-empty box.
        updateResults();
    }

    @Override
    public void tick() {
        super.tick();

        // Runs once after initWidgets: empties the box, gives it keyboard focus and rebuilds the
        // list for the empty text.
        if (firstFrame) {
            firstFrame = false;
            searchBox.set("");
            searchBox.setFocused(true);
            updateResults();
        }
        // A committed edit reports done only after its flash, so the row is closed here.
        if (activeEdit != null && activeEdit.isDone()) { activeEdit = null; updateResults(); }
    }

    /**
     * Returns the selection to the top row so an old index cannot point past a shorter new result
     * list.
     */
    private void onSearchChanged() {
        selectedIndex = 0;
        updateResults();
    }

    /**
     * Clears the list and rebuilds it in this order: the edit label, a command parse error, then
     * the result rows or an empty-result message.
     */
    private void updateResults() {
        resultsContainer.clear();

        // Returns early, so currentResults keeps its previous contents while an edit is open.
        if (activeEdit != null) {
            resultsContainer.add(theme.label("Editing... (Enter saves, Esc cancels)")).expandX();
            return;
        }

        // In command mode only the first parse error is shown, and the search below still runs on
        // the same text.
        if (mode == PaletteMode.COMMAND && !searchBox.get().isBlank()) {
            CommandGrammar.ParsedCommand parsed = CommandGrammar.parse(searchBox.get());
            if (!parsed.errors.isEmpty()) {
                resultsContainer.add(theme.label(parsed.errors.get(0))).expandX();
            }
        }

        currentResults = SearchIndex.search(searchBox.get());

        // The empty message appears only for non-empty text; an empty box with no results shows an
        // empty list.
        if (currentResults.isEmpty() && !searchBox.get().isEmpty()) {
            resultsContainer.add(theme.label("No results found")).expandX();
            return;
        }

        // count caps the rows and marks the row whose position equals selectedIndex; with 15
        // results and selectedIndex 3, rows 0 to 9 are built and the fourth is highlighted.
        int count = 0;
        for (SearchIndex.SearchResult result : currentResults) {
            if (count >= MAX_RESULTS) break;

            WResultItem item = resultsContainer.add(new WResultItem(result, count == selectedIndex)).expandX().widget();
            // A click runs the same path as pressing Enter on the selected row.
            item.action = () -> executeResult(result);

            count++;
        }
    }

    /**
     * Records the item as recent, then acts on its type; the SETTING case with an inline row and
     * the VERB case leave the palette open, and every other case closes it.
     */
    private void executeResult(SearchIndex.SearchResult result) {
        SearchIndex.SearchableItem item = result.item;

        // Add to recent
        SearchIndex.addToRecent(item.displayName);

        switch (item.type) {
            case MODULE -> {
                Module module = (Module) item.reference;
                // Shift is read from the live keyboard state, so holding it while clicking a row
                // counts the same as Shift+Enter.
                if (hasShift()) {
                    // Shift+Enter: Open module in GUI
                    onClose();
                    HuntressClient.mc.setScreen(new ModuleScreen(theme, module));
                } else {
                    // Enter: Toggle module
                    module.toggle();
                    onClose();
                }
            }
            case SETTING -> {
                Setting<?> setting = (Setting<?>) item.reference;
                // A null row means the setting cannot be edited inline, so the code falls back to
                // the parent module's screen.
                InlineEditRow row = InlineEditRow.forSetting(setting);
                if (row != null) {
                    activeEdit = row;
                    updateResults();
                    // Don't close; user finishes editing inline
                    return;
                }
                // Fallback: open parent module if we can't inline-edit
                Module module = item.parentModule;
                // With no inline row and no parent module, nothing happens and the palette stays
                // open.
                if (module != null) {
                    onClose();
                    HuntressClient.mc.setScreen(new ModuleScreen(theme, module));
                }
            }
            case COMMAND -> {
                Command cmd = (Command) item.reference;
                onClose();
                // Execute the command through the command system
                try {
                    // Only the command's name is dispatched, with no arguments; the palette is
                    // already closed when any error is written to chat.
                    Commands.dispatch(cmd.getName());
                } catch (Exception e) {
                    ChatUtils.error("Commands", "%s", e.getMessage());
                }
            }
            case PROFILE -> {
                Profile profile = (Profile) item.reference;
                // The profile is loaded before the palette closes.
                profile.load();
                onClose();
            }
            case TAB -> {
                Tab tab = (Tab) item.reference;
                // The palette closes first, and the tab opens with the global theme rather than
                // this screen's theme.
                onClose();
                tab.openScreen(GuiThemes.get());
            }
            case VERB -> {
                CommandVerb verb = (CommandVerb) item.reference;
                // Switches to command mode and fills the box with the verb and a trailing space so
                // arguments can be typed next; the palette stays open.
                mode = PaletteMode.COMMAND;
                // Unlike the Tab key, this does not reload the widgets; the existing box gets the
                // verb text.
                searchBox.set(verb.keyword + " ");
            }
        }
    }

    /**
     * Tests the shift bit of the mask built by getKeyModifiers.
     */
    private boolean hasShift() {
        return (GLFW.GLFW_MOD_SHIFT & getKeyModifiers()) != 0;
    }

    /**
     * Polls GLFW for either shift key on the game window; the shift bit is the only one ever set
     * in the returned mask.
     */
    private int getKeyModifiers() {
        int mods = 0;
        if (GLFW.glfwGetKey(HuntressClient.mc.getWindow().handle(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS ||
            GLFW.glfwGetKey(HuntressClient.mc.getWindow().handle(), GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS) {
            mods |= GLFW.GLFW_MOD_SHIFT;
        }
        return mods;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        int k = input.key();
        // An open edit takes every key and the method always returns true here; Esc cancels only
        // the edit, and the palette stays open.
        if (activeEdit != null) {
            if (k == GLFW.GLFW_KEY_ESCAPE) {
                activeEdit = null;
                updateResults();
                return true;
            }
            if (activeEdit.keyPressed(input)) {
                // Edits that finish on this key close at once; edits that report done later, after
                // their flash, are closed by tick.
                if (activeEdit.isDone()) { activeEdit = null; updateResults(); }
                return true;
            }
            return true;
        }
        // Tab switches between search and command mode and rebuilds the widgets so the new
        // placeholder appears.
        if (k == GLFW.GLFW_KEY_TAB) {
            mode = mode.toggle();
            // The box is built again, empty, for the new mode's placeholder, and keeps the focus.
            reload();
            // Cleared after the reload so the next tick does not empty and refocus the box again;
            // focus is set directly instead.
            firstFrame = false;
            searchBox.setFocused(true);
            return true;
        }
        // In command mode Enter parses and runs the whole box text, starts the toast, and closes
        // only if the result asks for it; in search mode control reaches the second Enter check
        // below.
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) {
            if (mode == PaletteMode.COMMAND) {
                CommandGrammar.ParsedCommand parsed = CommandGrammar.parse(searchBox.get());
                CommandExecutor.ExecutionResult result = CommandExecutor.execute(parsed);
                lastFlashMessage = result.message;
                lastFlashMs = System.currentTimeMillis();
                if (result.closePalette) onClose();
                return true;
            }
            // fall through to default Enter handling for search mode
        }
        if (k == GLFW.GLFW_KEY_DOWN) {
            if (!currentResults.isEmpty()) {
                // The upper bound is the last shown row: with 15 results, index 9 stays 9; with 3
                // results, index 2 stays 2.
                selectedIndex = Math.min(selectedIndex + 1, Math.min(currentResults.size() - 1, MAX_RESULTS - 1));
                updateResults();
            }
            return true;
        }

        if (k == GLFW.GLFW_KEY_UP) {
            if (!currentResults.isEmpty()) {
                selectedIndex = Math.max(selectedIndex - 1, 0);
                updateResults();
            }
            return true;
        }

        // Reached only in search mode, because command-mode Enter has already returned.
        if (k == GLFW.GLFW_KEY_ENTER || k == GLFW.GLFW_KEY_KP_ENTER) {
            // Guards against an index beyond the current list.
            if (!currentResults.isEmpty() && selectedIndex < currentResults.size()) {
                executeResult(currentResults.get(selectedIndex));
            }
            return true;
        }

        if (k == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }

        // Other keys, including text editing in the box, go to the default screen handling.
        return super.keyPressed(input);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // While editing, characters go to the edit row and its return value is passed back.
        if (activeEdit != null) return activeEdit.charTyped((char) input.codepoint());
        return super.charTyped(input);
    }

    @Override
    protected void onRenderBefore(GuiGraphicsExtractor drawContext, float delta) {
        int screenW = HuntressClient.mc.getWindow().getGuiScaledWidth();
        int screenH = HuntressClient.mc.getWindow().getGuiScaledHeight();
        // Draws the blurred backdrop over the whole scaled screen before any widget.
        BlurPostProcess.drawBlurredBackdrop(drawContext, 0, 0, screenW, screenH);

        // When an inline edit is active, draw the editor on a rounded panel
        // in the center of the screen.
        if (activeEdit != null) {
            // Fixed 420 by 40 panel centered on screen; on a 960 by 540 scaled screen it sits at x
            // 270, y 250.
            int w = 420; int h = 40;
            int x = (screenW - w) / 2; int y = (screenH - h) / 2;
            PanelShadow.soft(drawContext, x, y, w, h);
            // Dark fill with a faint white outline, both with radius 6; colors are ARGB.
            RoundedRectRenderer.fill(drawContext, x, y, w, h, 6, 0xF0141420);
            RoundedRectRenderer.outline(drawContext, x, y, w, h, 6, 1, 0x30FFFFFF);
            activeEdit.render(drawContext, x, y, w, h, 0, 0);
        }

        // Flash message toast
        if (lastFlashMessage != null && System.currentTimeMillis() - lastFlashMs < 500L) {
            // Adds 16 to the text width so the text, drawn at mx + 8, has 8 units of padding on
            // each side.
            int msgW = HuntressClient.mc.font.width(lastFlashMessage) + 16;
            int mx = (screenW - msgW) / 2;
            int my = screenH - 40;
            RoundedRectRenderer.fill(drawContext, mx, my, msgW, 16, 4, 0xE0141420);
            drawContext.text(HuntressClient.mc.font, lastFlashMessage, mx + 8, my + 4, 0xFFFFFFFF, false);
        }
    }

    /**
     * Custom container that centers itself and draws a bordered background.
     */
    private class WPaletteContainer extends WContainer {
        @Override
        protected void onCalculateSize() {
            // Measures the cells: width is the widest padded cell and height is the sum of the
            // padded cell heights.
            double maxW = theme.scale(PALETTE_WIDTH);
            width = 0;
            height = 0;

            for (Cell<?> cell : cells) {
                width = Math.max(width, (cell.padLeft() + cell.widget().width + cell.padRight()));
                height += cell.padTop() + cell.widget().height + cell.padBottom();
            }

            // The min then max makes the width exactly maxW whatever the content: 250 becomes 400
            // and 500 also becomes 400 when maxW is 400.
            width = Math.min(width, maxW);
            width = Math.max(width, maxW);
            // Height is capped, but onCalculateWidgetPositions still places every cell, so rows
            // past the cap extend below the panel.
            height = Math.min(height, theme.scale(PALETTE_MAX_HEIGHT));
        }

        @Override
        protected void onCalculateWidgetPositions() {
            double winW = Utils.getWindowWidth();
            double winH = Utils.getWindowHeight();

            // Center horizontally, position near top
            this.x = (winW - width) / 2;
            // Places the panel a third of the way down the free space; with a window height of 900
            // and a panel height of 300, y is 200.
            this.y = (winH - height) / 3; // Slightly above center

            double currentY = this.y;
            // Stacks cells top to bottom, each as wide as the panel less its padding and as tall
            // as its widget.
            for (Cell<?> cell : cells) {
                currentY += cell.padTop();

                cell.x = x + cell.padLeft();
                cell.y = currentY;
                cell.width = width - cell.padLeft() - cell.padRight();
                cell.height = cell.widget().height;
                cell.alignWidget();

                currentY += cell.height + cell.padBottom();
            }
        }

        @Override
        public boolean render(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
            // Draw background
            Color bgColor = new Color(20, 20, 20, 240);
            Color borderColor = new Color(80, 80, 80, 255);

            if (theme instanceof HuntressGuiTheme ht) {
                bgColor = ht.backgroundColor.get();
                borderColor = ht.outlineColor.get();
            }

            // The background extends 8 units beyond the content on every side.
            renderer.quad(x - 8, y - 8, width + 16, height + 16, bgColor);

            // Draw border
            renderer.quad(x - 9, y - 9, width + 18, 1, borderColor);
            renderer.quad(x - 9, y + height + 8, width + 18, 1, borderColor);
            renderer.quad(x - 9, y - 8, 1, height + 16, borderColor);
            renderer.quad(x + width + 8, y - 8, 1, height + 16, borderColor);

            // Children draw after the background so they appear on top of it.
            return super.render(renderer, mouseX, mouseY, delta);
        }
    }

    /**
     * Widget for rendering a single search result item.
     */
    private class WResultItem extends WPressable {
        private final SearchIndex.SearchResult result;
        private final boolean selected;

        /**
         * selected is fixed when the row is built; a change of selection rebuilds all rows in
         * updateResults.
         */
        public WResultItem(SearchIndex.SearchResult result, boolean selected) {
            this.result = result;
            this.selected = selected;
        }

        @Override
        protected void onCalculateSize() {
            double pad = theme.scale(6);
            // A nominal width; updateResults adds each row with expandX.
            width = 100;
            // Leaves room for a name line and a description line, with padding above and below.
            height = pad + theme.textHeight() * 2 + pad; // Name + description
        }

        @Override
        protected void onRender(GuiRenderer renderer, double mouseX, double mouseY, double delta) {
            double pad = theme.scale(6);

            // Selection background
            Color bgColor = new Color(0, 0, 0, 0);
            if (selected) {
                if (theme instanceof HuntressGuiTheme ht) {
                    bgColor = ht.accentColor.get();
                } else {
                    bgColor = new Color(155, 89, 182, 180);
                }
            } else if (mouseOver) {
                if (theme instanceof HuntressGuiTheme ht) {
                    bgColor = ht.moduleBackground.get();
                } else {
                    bgColor = new Color(50, 50, 50, 150);
                }
            }

            if (bgColor.a > 0) {
                renderer.quad(x, y, width, height, bgColor);
            }

            // Type badge
            String typeLabel = getTypeLabel();
            Color typeColor = getTypeColor();
            double typeLabelWidth = theme.textWidth(typeLabel);
            // The badge is 8 wider than its text and the text starts 4 in, leaving 4 on each side.
            renderer.quad(x + pad, y + pad, typeLabelWidth + 8, theme.textHeight() + 4, typeColor);
            renderer.text(typeLabel, x + pad + 4, y + pad + 2, Color.WHITE, false);

            // Item name
            double titleX = x + pad + typeLabelWidth + 16;
            renderer.text(result.item.displayName, titleX, y + pad, theme.textColor(), false);

            // Description
            String desc = result.item.description;
            if (desc != null && !desc.isEmpty()) {
                // Truncate description if too long
                double maxDescWidth = x + width - titleX - pad;
                if (theme.textWidth(desc) > maxDescWidth) {
                    // Drops one character at a time until the text plus "..." fits, but stops at
                    // three characters even if that is still too wide.
                    while (theme.textWidth(desc + "...") > maxDescWidth && desc.length() > 3) {
                        desc = desc.substring(0, desc.length() - 1);
                    }
                    desc = desc + "...";
                }
                // The description sits on a second line, textHeight + 2 below the title.
                renderer.text(desc, titleX, y + pad + theme.textHeight() + 2, theme.textSecondaryColor(), false);
            }

            // Keybind for modules
            if (result.item.type == SearchIndex.SearchType.MODULE) {
                Module module = (Module) result.item.reference;
                if (module.keybind.isSet()) {
                    // The keybind is right-aligned on the title line.
                    String keybind = "[" + module.keybind + "]";
                    double keybindWidth = theme.textWidth(keybind);
                    renderer.text(keybind, x + width - pad - keybindWidth, y + pad, theme.textSecondaryColor(), false);
                }

                // Show if module is active
                if (module.isActive()) {
                    // A green bar 3 units wide, inset 4 from the right edge, marks an active
                    // module.
                    renderer.quad(x + width - 4, y + 4, 3, height - 8, new Color(50, 255, 50, 200));
                }
            }

            // Recently used indicator
            if (result.isRecent) {
                // The star is drawn 8 units left of the badge start.
                renderer.text("*", x + pad - 8, y + pad, theme.textSecondaryColor(), false);
            }
        }

        private String getTypeLabel() {
            // The switch has no default, so a new SearchType constant must be added here and in
            // getTypeColor before the code compiles.
            return switch (result.item.type) {
                case MODULE -> "MOD";
                case SETTING -> "SET";
                case COMMAND -> "CMD";
                case PROFILE -> "PRO";
                case TAB -> "TAB";
                case VERB -> "VRB";
            };
        }

        private Color getTypeColor() {
            return switch (result.item.type) {
                case MODULE -> new Color(75, 150, 220, 200);
                case SETTING -> new Color(150, 100, 200, 200);
                case COMMAND -> new Color(220, 150, 75, 200);
                case PROFILE -> new Color(75, 200, 150, 200);
                case TAB -> new Color(180, 120, 220, 200);
                case VERB -> new Color(200, 200, 80, 200);
            };
        }
    }
}
