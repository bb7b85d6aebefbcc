/*
 * Builds a settings window for the current GUI theme, with theme choice, that theme's own settings
 * widgets, window layout resets and clipboard export and import. The screen's widgets are made by
 * the GuiTheme it was built with. So every action that switches or resets the theme closes it and
 * reopens the tab with GuiThemes.get(), which rebuilds everything in the new look.
 * ClientSettingsTab only creates and recognises the screen, while ClientSettingsScreen holds all
 * widget wiring.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WSection;
import meteordevelopment.meteorclient.gui.widgets.input.WDropdown;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.utils.misc.NbtUtils;

import net.minecraft.client.gui.screens.Screen;

/**
 * Passes its title to Tab; isScreen matches by class, so any ClientSettingsScreen instance counts
 * as this tab's open screen.
 */
public class ClientSettingsTab extends Tab {
    public ClientSettingsTab() {
        super("Client Settings");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new ClientSettingsScreen(theme, this);
    }

    @Override
    public boolean isScreen(Screen screen) {
        return screen instanceof ClientSettingsScreen;
    }

    private static class ClientSettingsScreen extends WindowTabScreen {
        public ClientSettingsScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);

            // Runs on every construction, and a new instance is made each time an action below
            // reopens the tab.
            theme.settings.onActivated();
        }

        @Override
        public void initWidgets() {
            // Theme Selection Section
            WSection themeSection = add(theme.section("Theme", true)).expandX().widget();
            initThemeSection(themeSection);

            // Visual Settings Section
            WSection visualSection = add(theme.section("Visual Customization", true)).expandX().widget();
            initVisualSection(visualSection);

            // Layout Section
            WSection layoutSection = add(theme.section("Layout", false)).expandX().widget();
            initLayoutSection(layoutSection);

            // Quick Actions Section
            WSection actionsSection = add(theme.section("Quick Actions", false)).expandX().widget();
            initActionsSection(actionsSection);
        }

        private void initThemeSection(WSection section) {
            // Theme dropdown
            WHorizontalList themeRow = section.add(theme.horizontalList()).expandX().widget();
            themeRow.add(theme.label("Current Theme:"));

            WDropdown<String> themeDropdown = themeRow.add(theme.dropdown(GuiThemes.getNames(), GuiThemes.get().name)).widget();
            // Closes the current screen before reopening this tab with the newly selected theme,
            // since every widget here was made by the old theme and would keep its look.
            themeDropdown.action = () -> {
                GuiThemes.select(themeDropdown.get());
                HuntressClient.mc.setScreen(null);
                tab.openScreen(GuiThemes.get());
            };

            // Quick theme presets
            WHorizontalList presets = section.add(theme.horizontalList()).expandX().widget();
            presets.add(theme.label("Quick Presets:"));

            WButton huntressBtn = presets.add(theme.button("Huntress (Default)")).expandX().widget();
            huntressBtn.action = () -> {
                // Presets pick a theme by fixed name and then take the same close-and-reopen path
                // as the dropdown.
                GuiThemes.select("Huntress");
                HuntressClient.mc.setScreen(null);
                tab.openScreen(GuiThemes.get());
            };

            WButton classicBtn = presets.add(theme.button("Classic")).expandX().widget();
            classicBtn.action = () -> {
                GuiThemes.select("Meteor");
                HuntressClient.mc.setScreen(null);
                tab.openScreen(GuiThemes.get());
            };
        }

        private void initVisualSection(WSection section) {
            // All visual settings from theme
            section.add(theme.settings(theme.settings)).expandX();
        }

        private void initLayoutSection(WSection section) {
            WHorizontalList layoutRow = section.add(theme.horizontalList()).expandX().widget();

            WButton resetLayout = layoutRow.add(theme.button("Reset Window Layout")).expandX().widget();
            // Only clears the stored window configs; unlike the other reset, this action does not
            // reopen the screen.
            resetLayout.action = theme::clearWindowConfigs;
            resetLayout.tooltip = "Reset all window positions to defaults";

            WButton resetColors = layoutRow.add(theme.button("Reset Colors")).expandX().widget();
            resetColors.action = () -> {
                // Resetting changes the values the settings widgets were built with, so the tab is
                // reopened to show the defaults.
                theme.settings.reset();
                HuntressClient.mc.setScreen(null);
                tab.openScreen(GuiThemes.get());
            };
            resetColors.tooltip = "Reset all color settings to defaults";
        }

        private void initActionsSection(WSection section) {
            WHorizontalList row = section.add(theme.horizontalList()).expandX().widget();

            // Export/Import
            WButton copyBtn = row.add(theme.button("Export Theme")).expandX().widget();
            // Both buttons reuse the screen's clipboard overrides, and the success flag they
            // return is dropped here.
            copyBtn.action = this::toClipboard;
            copyBtn.tooltip = "Copy theme settings to clipboard";

            WButton pasteBtn = row.add(theme.button("Import Theme")).expandX().widget();
            pasteBtn.action = this::fromClipboard;
            pasteBtn.tooltip = "Paste theme settings from clipboard";

            section.add(theme.label("Theme settings are automatically saved.")).expandX();
        }

        @Override
        public boolean toClipboard() {
            // Serializes the whole theme through NbtUtils and passes back its success flag.
            return NbtUtils.toClipboard(theme);
        }

        @Override
        public boolean fromClipboard() {
            // The settings widgets show the values they were built with, so an import rebuilds
            // them.
            if (!NbtUtils.fromClipboard(theme)) return false;
            reload();
            return true;
        }
    }
}
