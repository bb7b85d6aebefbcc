/*
 * Edits the active theme held by ThemeManager through a preset dropdown, a text row per named
 * color, bounded integer rows for metrics, and Save, Save As, Reset and Delete actions backed by
 * ThemeFiles. Each edit writes into the ThemeData taken at build time, applies it live with
 * applyInMemory and marks the theme as edited. Save writes that object under the active name and
 * clears the mark. Any change of active theme, or showing or hiding the Save As row, goes through
 * reload() so initWidgets rebuilds every row from current state.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.input.WDropdown;
import meteordevelopment.meteorclient.gui.widgets.input.WIntEdit;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.themes.ThemeData;
import meteordevelopment.meteorclient.systems.themes.ThemeFiles;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;

import net.minecraft.client.gui.screens.Screen;

public class ThemesTab extends Tab {
    public ThemesTab() { super("Themes"); }

    @Override
    public TabScreen createScreen(GuiTheme theme) { return new ThemesScreen(theme, this); }

    @Override
    public boolean isScreen(Screen screen) { return screen instanceof ThemesScreen; }

    private static class ThemesScreen extends TabScreen {
        /**
         * Kept as a field rather than a local so the Save As row's visibility survives the
         * reload() that toggling it triggers.
         */
        private boolean saveAsVisible = false;
        /**
         * Assigned only while the Save As row is shown and read only by that row's Create action.
         */
        private WTextBox saveAsInput;
        private ThemeData data;

        public ThemesScreen(GuiTheme theme, Tab tab) { super(theme, tab); }

        @Override
        public void initWidgets() {
            ThemeManager mgr = ThemeManager.get();
            // Taken once per build; the rows edit it and apply it, so it stays the active theme
            // even after the watcher reloads the saved file.
            data = mgr.active();

            // Pick list of available presets
            WHorizontalList presetRow = add(theme.horizontalList()).expandX().widget();
            presetRow.add(theme.label("Preset:"));
            List<String> nameList = ThemeFiles.listNames();
            String[] names = nameList.toArray(new String[0]);
            String current = mgr.activeName();
            boolean hasCurrent = false;
            for (String n : names) if (n.equals(current)) { hasCurrent = true; break; }
            // If the active name is not among the files, the first file name is shown instead; for
            // example, names [a, b] with active c shows a. With no files the active name is passed
            // through as-is.
            String selected = hasCurrent ? current : (names.length > 0 ? names[0] : current);
            WDropdown<String> preset = presetRow.add(theme.dropdown(names, selected)).widget();
            preset.action = () -> {
                // Rebuilds only when setActive reports success, so the rows then read the newly
                // active theme's data.
                if (mgr.setActive(preset.get())) reload();
            };

            add(theme.horizontalSeparator("Colors")).expandX();
            // Colors
            colorRow("background", data.colors.background, v -> { data.colors.background = v; });
            colorRow("foreground", data.colors.foreground, v -> { data.colors.foreground = v; });
            colorRow("accent", data.colors.accent, v -> { data.colors.accent = v; });
            colorRow("accent2", data.colors.accent2, v -> { data.colors.accent2 = v; });
            colorRow("moduleEnabled", data.colors.moduleEnabled, v -> { data.colors.moduleEnabled = v; });
            colorRow("moduleDisabled", data.colors.moduleDisabled, v -> { data.colors.moduleDisabled = v; });
            colorRow("highlight", data.colors.highlight, v -> { data.colors.highlight = v; });
            colorRow("outline", data.colors.outline, v -> { data.colors.outline = v; });
            colorRow("text", data.colors.text, v -> { data.colors.text = v; });
            colorRow("textDim", data.colors.textDim, v -> { data.colors.textDim = v; });
            colorRow("error", data.colors.error, v -> { data.colors.error = v; });
            colorRow("ok", data.colors.ok, v -> { data.colors.ok = v; });
            colorRow("warn", data.colors.warn, v -> { data.colors.warn = v; });

            add(theme.horizontalSeparator("Metrics")).expandX();
            // Metrics
            intRow("cornerRadius", data.metrics.cornerRadius, 0, 12, v -> { data.metrics.cornerRadius = v; });
            intRow("padding", data.metrics.padding, 0, 16, v -> { data.metrics.padding = v; });
            intRow("rowHeight", data.metrics.rowHeight, 12, 28, v -> { data.metrics.rowHeight = v; });
            intRow("borderWidth", data.metrics.borderWidth, 0, 3, v -> { data.metrics.borderWidth = v; });
            intRow("animationMs", data.metrics.animationMs, 0, 400, v -> { data.metrics.animationMs = v; });

            add(theme.horizontalSeparator()).expandX();
            // Actions row
            WHorizontalList actions = add(theme.horizontalList()).expandX().widget();
            WButton save = actions.add(theme.button("Save")).widget();
            save.action = () -> {
                // On IOException setEditingActive(false) is skipped, so the edited mark stays set
                // and the error is only logged.
                try { ThemeFiles.save(mgr.activeName(), data); mgr.setEditingActive(false); } catch (IOException e) { HuntressClient.LOG.error("Failed to save theme: {}", e.getMessage()); }
            };
            WButton saveAs = actions.add(theme.button("Save As...")).widget();
            // Only flips the flag; reload() is what adds or removes the Save As row below.
            saveAs.action = () -> { saveAsVisible = !saveAsVisible; reload(); };
            WButton reset = actions.add(theme.button("Reset")).widget();
            // Asks the manager to reload the active theme, then rebuilds so the rows read whatever
            // it now holds.
            reset.action = () -> { mgr.reloadActive(); reload(); };
            WButton del = actions.add(theme.button("Delete")).widget();
            // The name huntress-blue is refused and is the theme switched to after any other
            // delete. If deleting throws, setActive is skipped and the active name stays
            // unchanged, but the screen still rebuilds.
            del.action = () -> { if (mgr.activeName().equals("huntress-blue")) return; try { ThemeFiles.delete(mgr.activeName()); mgr.setActive("huntress-blue"); } catch (IOException e) { HuntressClient.LOG.error("Failed to delete theme: {}", e.getMessage()); } reload(); };

            if (saveAsVisible) {
                WHorizontalList saveAsRow = add(theme.horizontalList()).expandX().widget();
                saveAsInput = saveAsRow.add(theme.textBox("")).minWidth(120).expandX().widget();
                WButton create = saveAsRow.add(theme.button("Create")).widget();
                create.action = () -> {
                    String newName = saveAsInput.get().trim();
                    // Trimmed names that are empty or equal to the active name are ignored and the
                    // row stays open; otherwise the row closes after the attempt, even when the
                    // save fails and is only logged.
                    if (newName.isEmpty() || newName.equals(mgr.activeName())) return;
                    // setActive runs only if the save did not throw, so a failed write leaves the
                    // previous theme active.
                    try { ThemeFiles.save(newName, data); mgr.setActive(newName); } catch (IOException e) { HuntressClient.LOG.error("Failed to save theme: {}", e.getMessage()); }
                    saveAsVisible = false;
                    reload();
                };
            }
        }

        private void colorRow(String label, String initial, Consumer<String> onChange) {
            WHorizontalList row = add(theme.horizontalList()).expandX().widget();
            row.add(theme.label(label));
            // A null stored color is shown as an empty box instead of being passed to the text
            // box.
            String safe = (initial == null) ? "" : initial;
            WTextBox input = row.add(theme.textBox(safe)).minWidth(100).widget();
            input.action = () -> {
                String v = input.get().trim();
                // Accepts only a leading '#' with 7 or 9 characters in total; for example,
                // '#1a2b3c' passes, while '1a2b3c' or '#abc' is silently dropped. The characters
                // after '#' are not checked as hex digits.
                if (v.startsWith("#") && (v.length() == 7 || v.length() == 9)) {
                    onChange.accept(v);
                    // Applies the edited theme at once and flags unsaved edits; Save clears the
                    // flag.
                    ThemeManager.get().applyInMemory(data);
                    ThemeManager.get().setEditingActive(true);
                }
            };
        }

        private void intRow(String label, int initial, int min, int max, IntConsumer onChange) {
            WHorizontalList row = add(theme.horizontalList()).expandX().widget();
            row.add(theme.label(label));
            WIntEdit edit = row.add(theme.intEdit(initial, min, max, min, max, true)).widget();
            // Unlike color rows there is no format check here; every edit is written, applied live
            // and marks the theme as edited.
            edit.action = () -> {
                onChange.accept(edit.get());
                ThemeManager.get().applyInMemory(data);
                ThemeManager.get().setEditingActive(true);
            };
        }
    }
}
