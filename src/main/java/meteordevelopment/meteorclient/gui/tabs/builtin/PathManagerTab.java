/*
 * Defines the Pathing tab. Its screen is a window with a filter text box above the settings of the
 * path manager returned by PathManagers.get(). Each change to the filter removes the current
 * settings widget from the window and adds a freshly built one filtered by the new text. The
 * settings are saved when the screen closes.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.pathing.PathManagers;

import net.minecraft.client.gui.screens.Screen;

/**
 * All settings of the active path manager, with a filter; saved when the screen closes.
 */
public class PathManagerTab extends Tab {
    public PathManagerTab() {
        super("Pathing");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new PathManagerScreen(theme, this);
    }

    @Override
    public boolean isScreen(Screen screen) {
        return screen instanceof PathManagerScreen;
    }

    private static class PathManagerScreen extends WindowTabScreen {
        /**
         * The settings view currently in the window, kept so the filter action can find and remove
         * exactly that cell.
         */
        private WWidget settingsWidget;

        public PathManagerScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            WTextBox filter = add(theme.textBox("", "Filter settings...")).expandX().widget();
            settingsWidget = add(theme.settings(PathManagers.get().getSettings().get(), "")).expandX().widget();

            filter.action = () -> {
                // Swap the settings view for one filtered by the new text; the box stays focused.
                window.cells.removeIf(cell -> cell.widget() == settingsWidget);
                // The new view is appended after the box, taking the removed view's place as the
                // last cell.
                settingsWidget = add(theme.settings(PathManagers.get().getSettings().get(), filter.get())).expandX().widget();
            };
        }

        @Override
        protected void onClosed() {
            PathManagers.get().getSettings().save();
        }
    }
}
