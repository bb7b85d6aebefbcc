/*
 * Defines the Profiles tab. Its window shows one table row per saved profile, holding the
 * profile's name and a Load button. When Profiles.get() is null or holds no profiles, only a
 * notice is shown. Loading applies the profile and reports its name in a status label below the
 * table.
 */
package meteordevelopment.meteorclient.gui.tabs.builtin;

import java.util.List;

import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.gui.tabs.TabScreen;
import meteordevelopment.meteorclient.gui.tabs.WindowTabScreen;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.profiles.Profile;
import meteordevelopment.meteorclient.systems.profiles.Profiles;

import net.minecraft.client.gui.screens.Screen;

/**
 * Lists the saved profiles; each can be loaded from here.
 */
public class ProfilesTab extends Tab {
    public ProfilesTab() {
        super("Profiles");
    }

    @Override
    public TabScreen createScreen(GuiTheme theme) {
        return new ProfilesScreen(theme, this);
    }

    @Override
    public boolean isScreen(Screen screen) {
        return screen instanceof ProfilesScreen;
    }

    private static class ProfilesScreen extends WindowTabScreen {
        /**
         * Created after the table, so it is set before any Load button can be pressed; it stays
         * null when the notice is shown, but then no buttons exist.
         */
        private WLabel status;

        public ProfilesScreen(GuiTheme theme, Tab tab) {
            super(theme, tab);
        }

        @Override
        public void initWidgets() {
            Profiles profiles = Profiles.get();
            List<Profile> all = profiles != null ? profiles.getAll() : null;

            if (all == null || all.isEmpty()) {
                add(theme.label("No profiles saved."));
                return;
            }

            WTable table = add(theme.table()).expandX().widget();
            for (Profile profile : all) {
                // The name is read once when the row is built, and the status message uses this
                // copy even if the profile is renamed later.
                String name = profile.name.get();
                table.add(theme.label(name)).expandCellX();

                WButton load = table.add(theme.button("Load")).widget();
                load.tooltip = "Apply this profile's saved modules and settings";
                load.action = () -> {
                    profile.load();
                    status.set("Loaded " + name + ".");
                };
                table.row();
            }

            status = add(theme.label("")).expandX().widget();
        }
    }
}
