package meteordevelopment.meteorclient.gui.tabs.builtin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WSection;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

class ClientSettingsTabTest {
    private final List<WCheckbox> checkboxes = new ArrayList<>();
    private final Map<String, WButton> buttons = new HashMap<>();

    // Hands out the screen's widgets as usual, every section open, and remembers the checkboxes
    // and buttons.
    private final GuiTheme theme = new GuiTheme("test") {
        @Override
        public WSection section(String title, boolean expanded) {
            return super.section(title, true);
        }

        @Override
        public WCheckbox checkbox(boolean checked) {
            WCheckbox checkbox = super.checkbox(checked);
            checkboxes.add(checkbox);
            return checkbox;
        }

        @Override
        public WButton button(String text) {
            WButton button = super.button(text);
            buttons.put(text, button);
            return button;
        }
    };
    private final Setting<Boolean> rounded = theme.settings.getDefaultGroup().add(new BoolSetting.Builder().name("rounded").defaultValue(true).build());

    private static void click(Screen screen, WWidget widget) {
        Minecraft.getInstance().renderFrame();
        screen.mouseClicked(new MouseButtonEvent(widget.x + 2, widget.y + 2, 0, 0), false);
    }

    @Test
    void importShowsTheImportedSettingsAndLaterEditsStartFromThem() {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Minecraft mc = Minecraft.getInstance();
        Tabs.get(ClientSettingsTab.class).openScreen(theme);
        Screen screen = mc.screen;
        try {
            click(screen, buttons.get("Export Theme"));
            click(screen, checkboxes.getLast());
            assertFalse(rounded.get());

            click(screen, buttons.get("Import Theme"));
            assertTrue(rounded.get());
            assertTrue(checkboxes.getLast().checked);
            click(screen, checkboxes.getLast());
            assertFalse(rounded.get());
        } finally {
            mc.setScreen(null);
        }
    }
}
