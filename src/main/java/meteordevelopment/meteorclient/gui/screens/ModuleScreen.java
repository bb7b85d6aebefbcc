/*
 * Builds the page for a single module, from top to bottom: a header with title and category, the
 * description wrapped to a fixed width, an Active checkbox, a keybind row, the module's optional
 * custom widget, its settings, and an optional documentation section. The checkbox and the
 * module's real state are kept in step both ways: the checkbox action toggles the module only when
 * the two differ, and tick copies the state back every tick. Pressing Bind sets a listening flag,
 * which makes keyPressed take the next key as the binding.
 */
package meteordevelopment.meteorclient.gui.screens;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.WidgetScreen;
import meteordevelopment.meteorclient.gui.themes.huntress.HuntressGuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WSection;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.ModuleDocs;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

/**
 * One module's page: title and description, active switch, keybind, the module's own widget
 * (if it has one), its settings, and its documentation when there is any.
 */
public class ModuleScreen extends WidgetScreen {
    /**
     * Unscaled maximum width of a wrapped line; wrap multiplies it through theme.scale before
     * comparing it with measured text.
     */
    private static final double TEXT_WIDTH = 320;

    private final Module module;

    /**
     * Kept as fields because tick and keyPressed update these widgets after initWidgets has built
     * them.
     */
    private WCheckbox activeBox;
    private WLabel bindLabel;
    /**
     * True from a press of Bind until the next key press; while true, bindText returns a prompt
     * instead of the current bind.
     */
    private boolean listening;

    public ModuleScreen(GuiTheme theme, Module module) {
        super(theme, module.title);
        this.module = module;
    }

    @Override
    public void initWidgets() {
        WHorizontalList header = add(theme.horizontalList()).expandX().widget();
        header.add(theme.label(module.title, true));
        header.add(theme.label(module.category.name)).expandCellX().right();

        if (module.description != null && !module.description.isEmpty()) {
            for (String line : wrap(module.description)) add(theme.label(line));
        }

        WHorizontalList activeRow = add(theme.horizontalList()).widget();
        activeRow.add(theme.label("Active"));
        activeBox = activeRow.add(theme.checkbox(module.isActive())).widget();
        // Toggles only on a mismatch, so running the action when the box already matches the
        // module leaves the module unchanged.
        activeBox.action = () -> {
            if (activeBox.checked != module.isActive()) module.toggle();
        };

        WHorizontalList bindRow = add(theme.horizontalList()).widget();
        bindLabel = bindRow.add(theme.label(bindText())).widget();
        WButton bind = bindRow.add(theme.button("Bind")).widget();
        bind.tooltip = "Press a key to bind it, Escape to cancel";
        bind.action = () -> {
            listening = true;
            bindLabel.set(bindText());
        };
        WButton clear = bindRow.add(theme.button("Clear")).widget();
        clear.action = () -> {
            listening = false;
            // Stores key -1 with the same flag and modifier arguments that keyPressed uses, and
            // also ends any pending listen so the next key press is not taken as a bind.
            module.keybind.set(true, -1, 0);
            bindLabel.set(bindText());
        };

        // getWidget may return null, in which case neither the separator nor a custom section is
        // added.
        WWidget custom = module.getWidget(theme);
        if (custom != null) {
            add(theme.horizontalSeparator(module.title)).expandX();
            add(custom).expandX();
        }

        add(theme.horizontalSeparator("Settings")).expandX();
        add(theme.settings(module.settings)).expandX();

        // ModuleDocs.get can return null, and the Documentation section is then left out entirely.
        ModuleDocs.ModuleDoc doc = ModuleDocs.get(module);
        if (doc != null) addDocs(doc);
    }

    private void addDocs(ModuleDocs.ModuleDoc doc) {
        WSection docs = add(theme.section("Documentation", false)).expandX().widget();

        addDocList(docs, "Use cases", doc.useCases());
        addDocList(docs, "Warnings", doc.warnings());
        if (doc.performanceCost() != null) docs.add(theme.label("Performance cost: " + doc.performanceCost()));
        if (doc.recommended() != null) {
            docs.add(theme.label("Recommended:", true));
            for (String line : wrap(doc.recommended())) docs.add(theme.label(line));
        }

        // Related modules that exist in this build, as module rows (left click toggles, right click opens).
        List<Module> related = new ArrayList<>();
        // Names that resolve to no module are skipped, so the Related heading appears only when at
        // least one name matches a registered module.
        if (doc.relatedModules() != null && Modules.get() != null) {
            for (String name : doc.relatedModules()) {
                Module m = Modules.get().get(name);
                if (m != null) related.add(m);
            }
        }
        if (!related.isEmpty()) {
            docs.add(theme.label("Related:", true));
            WVerticalList rows = docs.add(theme.verticalList()).expandX().widget();
            for (Module m : related) {
                // With the Huntress theme each related module becomes an interactive module row;
                // any other theme gets only a plain title label.
                rows.add(theme instanceof HuntressGuiTheme h ? h.module(m) : theme.label(m.title)).expandX();
            }
        }
    }

    /**
     * A null or empty list adds nothing, not even its heading. Each item is wrapped on its own:
     * its first line gets a bullet and any continuation lines get two spaces of indent.
     */
    private void addDocList(WSection section, String title, List<String> items) {
        if (items == null || items.isEmpty()) return;
        section.add(theme.label(title + ":", true));
        for (String item : items) {
            List<String> lines = wrap(item);
            for (int i = 0; i < lines.size(); i++) section.add(theme.label((i == 0 ? "\u2022 " : "  ") + lines.get(i)));
        }
    }

    /**
     * Splits text at spaces into lines no wider than TEXT_WIDTH.
     */
    private List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Greedy wrap: words are joined while the line fits, and a word that would overflow starts
        // a new line. A word going onto an empty line is always accepted, so a single word wider
        // than the limit gets a line of its own. Example: if "alpha beta" fits but "alpha beta
        // gamma" does not, the result is "alpha beta" then "gamma".
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && theme.textWidth(candidate) > theme.scale(TEXT_WIDTH)) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        // Adds the last line still being built; an empty input text leaves line empty and yields
        // no lines.
        if (!line.isEmpty()) lines.add(line.toString());
        return lines;
    }

    private String bindText() {
        return listening ? "Bind: press a key..." : "Bind: " + module.keybind;
    }

    @Override
    public void tick() {
        super.tick();
        // The module can be toggled elsewhere (its keybind, the palette) while this is open.
        if (activeBox != null) activeBox.checked = module.isActive();
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // While listening, the next key is consumed here and never reaches the widgets: Escape
        // only cancels, and any other key becomes the bind with modifier 0.
        if (listening) {
            listening = false;
            if (input.key() != GLFW.GLFW_KEY_ESCAPE) module.keybind.set(true, input.key(), 0);
            bindLabel.set(bindText());
            return true;
        }
        return super.keyPressed(input);
    }
}
