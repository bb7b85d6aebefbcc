/*
 * Puts every widget a subclass adds into one window instead of the screen root. prepareRoot
 * empties the window and places it in the root, and the add override sends each later add call
 * into that window, so initWidgets code reads as if it were adding to the screen.
 */
package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.utils.Cell;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WWindow;

/**
 * A tab screen whose widgets sit in one movable window titled with the tab's name.
 */
public abstract class WindowTabScreen extends TabScreen {
    protected final WWindow window;

    public WindowTabScreen(GuiTheme theme, Tab tab) {
        super(theme, tab);
        String name = tab != null ? tab.name : "";
        window = new WWindow("tab-" + name, name);
        window.theme = theme;
    }

    @Override
    protected void prepareRoot() {
        window.clear();
        root.add(window);
    }

    @Override
    public <W extends WWidget> Cell<W> add(W widget) {
        return window.add(widget);
    }
}
