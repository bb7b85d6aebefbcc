package meteordevelopment.meteorclient.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.KeyEvent;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CommandPaletteScreenTest {
    private final Minecraft mc = Minecraft.getInstance();

    private void key(int key) {
        mc.screen.keyPressed(new net.minecraft.client.input.KeyEvent(key, 0, 0));
    }

    /** Ctrl+K with no screen open, Tab to command mode, the line typed, Enter; then the client thread's tasks run. */
    private void command(String line) {
        type(line);
        key(GLFW.GLFW_KEY_ENTER);
        mc.runTasks();
    }

    private void type(String line) {
        HuntressClient.EVENT_BUS.post(new KeyEvent(GLFW.GLFW_KEY_K, GLFW.GLFW_MOD_CONTROL, KeyAction.Press));
        assertInstanceOf(CommandPaletteScreen.class, mc.screen);
        mc.screen.tick();
        key(GLFW.GLFW_KEY_TAB);
        for (char c : line.toCharArray()) mc.screen.charTyped(new CharacterEvent(c, 0));
    }

    /** The strip above the bottom edge where the palette flashes a command's result. */
    private int[] flashStrip() {
        int w = mc.screen.width, h = mc.screen.height;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        mc.screen.extractRenderState(new GuiGraphicsExtractor(image, 1), 0, 0, 0);
        return image.getRGB(0, h - 40, w, 16, null, 0, w);
    }

    @Test
    void commandModeActsOnModulesAndSettingsAndShowsErrors() throws Exception {
        Main.initMods();
        TestWorld.join();
        mc.setScreen(null);
        Module nameProtect = Modules.get().get(NameProtect.class);
        boolean wasActive = nameProtect.isActive();
        try {
            command("toggle name-protect");
            assertNull(mc.screen);
            assertEquals(!wasActive, nameProtect.isActive());

            command("set name-protect.alias Ghost");
            assertEquals("Ghost", nameProtect.settings.get("alias").get());
            command("reset name-protect.alias");
            assertEquals(nameProtect.settings.get("alias").getDefaultValue(), nameProtect.settings.get("alias").get());

            // a malformed command keeps the palette open and flashes its error
            type("frobnicate name-protect");
            int[] before = flashStrip();
            key(GLFW.GLFW_KEY_ENTER);
            assertInstanceOf(CommandPaletteScreen.class, mc.screen);
            assertFalse(java.util.Arrays.equals(before, flashStrip()));
        } finally {
            if (nameProtect.isActive() != wasActive) nameProtect.toggle();
            mc.screen = null;
        }
    }
}
