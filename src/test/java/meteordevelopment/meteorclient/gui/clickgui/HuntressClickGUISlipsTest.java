package meteordevelopment.meteorclient.gui.clickgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonParser;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HuntressClickGUISlipsTest {
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeAll
    static void client() {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
    }

    /** Opens the click GUI with the Combat panel expanded at 20, 60, unscrolled. */
    private HuntressClickGUI open() {
        PanelConfig.get().setPosition(Categories.Combat, 20, 60, false, 0);
        Tabs.get().getFirst().openScreen(GuiThemes.get());
        HuntressClickGUI gui = assertInstanceOf(HuntressClickGUI.class, mc.screen);
        mc.renderFrame();
        return gui;
    }

    @Test
    @SuppressWarnings("unchecked")
    void scrolledSettingsPopupDrawsAndClicksTheSameRows() {
        Module backtrack = Modules.get().get("backtrack");
        Setting<Boolean> onlyTarget = (Setting<Boolean>) backtrack.settings.get("only-target");
        Setting<Boolean> releaseOnHit = (Setting<Boolean>) backtrack.settings.get("release-on-hit");
        HuntressClickGUI gui = open();
        try {
            gui.mouseClicked(new MouseButtonEvent(mc.getWindow().getGuiScaledWidth() / 2.0, 30, 0, 0), false);
            for (char c : "backtrack".toCharArray()) gui.charTyped(new CharacterEvent(c, 0));
            // Right click on the panel's only row opens the popup at x 170, pulled up to fit the
            // 240 px screen: top 240 - 178 - 10 = 52. Rows of 24 px from 80: delay, range,
            // max-packets, only-target, release-on-hit, bind.
            gui.mouseClicked(new MouseButtonEvent(40, 100, 1, 0), false);
            gui.mouseScrolled(250, 150, 0, -1);

            // One notch scrolls the rows up 40 px: release-on-hit is drawn at 136..160. (No frame
            // is drawn here: with the popup open the screen polls GLFW's mouse button, which needs
            // a window.)
            gui.mouseClicked(new MouseButtonEvent(200, 148, 0, 0), false);
            assertFalse(releaseOnHit.get());
            assertTrue(onlyTarget.get());
        } finally {
            backtrack.settings.reset();
            mc.setScreen(null);
        }
    }

    @Test
    void escapeSavesThePanelLayout() throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("huntress/clickgui_panels.json");
        HuntressClickGUI gui = open();
        Files.deleteIfExists(file);

        gui.mouseScrolled(40, 100, 0, -1);
        gui.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));

        assertNotSame(gui, mc.screen);
        assertTrue(Files.exists(file), "saved on close");
        var combat = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("Combat");
        assertEquals(22, combat.get("scroll").getAsDouble());
        PanelConfig.get().setPosition(Categories.Combat, 20, 60, false, 0);
    }

    @Test
    void collapsingAPanelThatWasNeverMovedKeepsItsPlace() {
        PanelConfig.get().reset();
        HuntressClickGUI gui = open();
        try {
            // Movement has no stored place: it is drawn in the second grid slot, at 175, 60.
            gui.mouseClicked(new MouseButtonEvent(200, 70, 1, 0), false);
            PanelConfig.PanelPosition movement = PanelConfig.get().getPosition(Categories.Movement);
            assertTrue(movement.collapsed);
            assertEquals(175, movement.x);
            assertEquals(60, movement.y);
        } finally {
            mc.setScreen(null);
            PanelConfig.get().reset();
        }
    }

    @Test
    void layoutSavesWhilePanelsChangeWriteTheWholeLayout() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("huntress/clickgui_panels.json");
        PanelConfig config = PanelConfig.get();
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            config.reset();
            // Each panel placed for the first time is saved in the background, as a drag end is.
            for (int i = 0; i < 300; i++) {
                config.setPosition("panel " + i, i, i, i % 2 == 0, 0);
                config.saveAsync();
            }
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread.getName().equals("Huntress-PanelConfig-Save")) thread.join();

            assertEquals(0, failures.size(), "save threads that threw");
            assertEquals(300, JsonParser.parseString(Files.readString(file)).getAsJsonObject().size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            config.reset();
        }
    }
}
