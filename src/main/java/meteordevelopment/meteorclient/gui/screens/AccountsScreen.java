/*
 * Builds a read-only account page: a title, the name of the user the game client reports (or
 * "unknown" when it reports none), a note that switching is unavailable, and a Back button that
 * closes the screen.
 */
package meteordevelopment.meteorclient.gui.screens;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.WidgetScreen;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;

import net.minecraft.client.User;

/**
 * Shows the account the game is signed in with.
 */
public class AccountsScreen extends WidgetScreen {
    public AccountsScreen(GuiTheme theme) {
        super(theme, "Accounts");
    }

    @Override
    public void initWidgets() {
        add(theme.label("Accounts", true));
        User user = HuntressClient.mc.getUser();
        add(theme.label("Signed in as: " + (user != null ? user.getName() : "unknown")));
        add(theme.label("Switching accounts is not available."));

        // add returns the widget's cell, and widget() takes the button back out so its action can
        // be set.
        WButton back = add(theme.button("Back")).widget();
        back.action = this::onClose;
    }
}
