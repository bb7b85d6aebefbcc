/*
 * Screen opened by a tab, titled with the tab's name (or an empty title when the tab is null), and
 * keeping the tab for subclasses.
 */
package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.WidgetScreen;

/**
 * The screen of a tab.
 */
public abstract class TabScreen extends WidgetScreen {
    protected final Tab tab;

    public TabScreen(GuiTheme theme, Tab tab) {
        super(theme, tab != null ? tab.name : "");
        this.tab = tab;
    }
}
