package meteordevelopment.meteorclient.gui.tabs;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.gui.tabs.builtin.BaritoneTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ClientSettingsTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ModulesTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.PathManagerTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ProfilesTab;
import meteordevelopment.meteorclient.gui.tabs.builtin.ThemesTab;

/**
 * The registered tabs, in display order. The built-in ones are registered on first use; the
 * modules tab comes first, since the title screen opens the first tab.
 */
public final class Tabs {
    private static final List<Tab> tabs = new ArrayList<>();

    private Tabs() {
    }

    public static void init() {
        if (!tabs.isEmpty()) return;
        add(new ModulesTab());
        add(new ThemesTab());
        add(new ClientSettingsTab());
        add(new BaritoneTab());
        add(new ProfilesTab());
        add(new PathManagerTab());
    }

    public static void add(Tab tab) {
        tabs.add(tab);
    }

    public static List<Tab> get() {
        init();
        return tabs;
    }

    /**
     * The registered tab of this class, or null.
     */
    public static <T extends Tab> T get(Class<T> type) {
        for (Tab tab : get()) {
            if (type.isInstance(tab)) return type.cast(tab);
        }
        return null;
    }
}
