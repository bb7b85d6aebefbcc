package meteordevelopment.meteorclient.gui.tabs.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.themes.ThemeData;
import meteordevelopment.meteorclient.systems.themes.ThemeFiles;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ThemesTabTest {
    private final List<WTextBox> boxes = new ArrayList<>();
    private final Map<String, WButton> buttons = new HashMap<>();

    // Hands out the screen's widgets as usual and remembers the text boxes and buttons.
    private final GuiTheme theme = new GuiTheme("test") {
        @Override
        public WTextBox textBox(String text) {
            WTextBox box = super.textBox(text);
            boxes.add(box);
            return box;
        }

        @Override
        public WButton button(String text) {
            WButton button = super.button(text);
            buttons.put(text, button);
            return button;
        }
    };

    private static void click(Screen screen, WWidget widget) {
        Minecraft.getInstance().renderFrame();
        screen.mouseClicked(new MouseButtonEvent(widget.x + 2, widget.y + 2, 0, 0), false);
    }

    private static void type(Screen screen, WTextBox box, String text) {
        click(screen, box);
        while (!box.get().isEmpty()) screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_BACKSPACE, 0, 0));
        for (char c : text.toCharArray()) screen.charTyped(new CharacterEvent(c, 0));
    }

    @Test
    void editsAfterASaveApplyAndAreSavedAs() throws Exception {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Minecraft mc = Minecraft.getInstance();
        ThemeManager mgr = ThemeManager.get();
        Tabs.get(ThemesTab.class).openScreen(theme);
        Screen screen = mc.screen;
        WTextBox background = boxes.get(0);
        String active = mgr.activeName();
        ThemeData before = ThemeFiles.load(active);
        try {
            type(screen, background, "#111111");
            ThemeData edited = mgr.active();
            // Saved twice: the first Save's write can reach the watcher before Save clears the
            // editing flag, and is then dropped. The second one is reloaded.
            click(screen, buttons.get("Save"));
            click(screen, buttons.get("Save"));
            for (int i = 0; i < 100 && mgr.active() == edited; i++) {
                Thread.sleep(50);
                mc.runTasks(); // the watcher hands the reload to the game thread
            }
            assertNotSame(edited, mgr.active());

            type(screen, background, "#222222");
            assertEquals("#222222", mgr.active().colors.background);
            click(screen, buttons.get("Save As..."));
            type(screen, boxes.get(boxes.size() - 1), "test-copy");
            click(screen, buttons.get("Create"));
            assertEquals("#222222", ThemeFiles.load("test-copy").colors.background);
        } finally {
            mc.setScreen(null);
            ThemeFiles.save(active, before);
            mgr.setActive(active);
            ThemeFiles.delete("test-copy");
        }
    }
}
