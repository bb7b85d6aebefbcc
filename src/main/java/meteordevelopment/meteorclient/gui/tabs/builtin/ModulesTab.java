/*
 * Registers the Modules tab, whose screen is the category click GUI; isScreen counts any
 * HuntressClickGUI as this tab's screen.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.clickgui.HuntressClickGUI;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;

import net.minecraft.client.gui.screens.Screen;

/**
 * The module click GUI: one panel per category.
 */
public class ModulesTab extends Tab {
    public ModulesTab() {
        super("Modules");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new HuntressClickGUI(theme);
    }

    @Override
    public boolean isScreen(Screen screen) {
        return screen instanceof HuntressClickGUI;
    }
}
