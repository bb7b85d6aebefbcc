package meteordevelopment.meteorclient.gui.tabs;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;

import net.minecraft.client.gui.screens.Screen;

/**
 * A top-level page of the GUI (modules, themes, settings, ...) that opens as its own screen.
 */
public abstract class Tab {
    public final String name;

    public Tab(String name) {
        this.name = name;
    }

    public abstract TabScreen createScreen(GuiTheme theme);

    public abstract boolean isScreen(Screen screen);

    public void openScreen(GuiTheme theme) {
        HuntressClient.mc.setScreen(createScreen(theme));
    }
}
