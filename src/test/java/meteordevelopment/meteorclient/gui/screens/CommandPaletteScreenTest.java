/*
 * Drives the command palette screen from the keyboard: Ctrl+K on the event bus opens it,
 * characters are typed into its search, Tab switches to command mode and Enter runs the line. The
 * helpers chain in that order. Each test first loads mods, joins a test world and clears the
 * screen, so the shortcut fires with no screen open. The tests cover module toggles, setting edits
 * and resets, rejected values, opening tabs, error flashes, a verb row leading into command mode,
 * closing after an inline edit, and the width used for result descriptions.
 */
package meteordevelopment.meteorclient.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.KeyAction;
import meteordevelopment.meteorclient.events.meteor.KeyEvent;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.gui.tabs.builtin.ClientSettingsTab;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.combat.AutoMine;
import meteordevelopment.meteorclient.systems.modules.player.NameProtect;
import meteordevelopment.meteorclient.systems.modules.render.OreSim;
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
        // Sends the key to whatever screen is current, with no modifiers; a null screen would
        // throw.
        mc.screen.keyPressed(new net.minecraft.client.input.KeyEvent(key, 0, 0));
    }

    /** Ctrl+K with no screen open, Tab to command mode, the line typed, Enter; then the client thread's tasks run. */
    private void command(String line) {
        type(line);
        key(GLFW.GLFW_KEY_ENTER);
        // Running queued client tasks lets work that was handed to the client thread finish before
        // the assertions.
        mc.runTasks();
    }

    private void type(String line) {
        // An empty search opens the palette, which Tab then moves to command mode.
        search("");
        key(GLFW.GLFW_KEY_TAB);
        chars(line);
    }

    /** Ctrl+K with no screen open and the query typed in search mode. */
    private void search(String query) {
        // Posts Ctrl+K as a press event on the client's event bus; the palette must then be the
        // current screen.
        HuntressClient.EVENT_BUS.post(new KeyEvent(GLFW.GLFW_KEY_K, GLFW.GLFW_MOD_CONTROL, KeyAction.Press));
        assertInstanceOf(CommandPaletteScreen.class, mc.screen);
        mc.screen.tick();
        chars(query);
    }

    private void chars(String text) {
        for (char c : text.toCharArray()) mc.screen.charTyped(new CharacterEvent(c, 0));
    }

    /** The strip above the bottom edge where the palette flashes a command's result. */
    private int[] flashStrip() {
        // The sizes come from the current screen, so the image matches its GUI coordinates at
        // scale 1.
        int w = mc.screen.width, h = mc.screen.height;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        mc.screen.extractRenderState(new GuiGraphicsExtractor(image, 1), 0, 0, 0);
        // Reads 16 full-width rows, starting 40 px above the bottom edge, into one array of ARGB
        // pixels.
        return image.getRGB(0, h - 40, w, 16, null, 0, w);
    }

    @Test
    void commandModeActsOnModulesAndSettingsAndShowsErrors() throws Exception {
        // Loads mods and joins the test world, so the modules and the shortcut are live.
        Main.initMods();
        TestWorld.join();
        mc.setScreen(null);
        Module nameProtect = Modules.get().get(NameProtect.class);
        boolean wasActive = nameProtect.isActive();
        Setting<?> delay = Modules.get().get(AutoMine.class).settings.get("delay");
        try {
            command("toggle name-protect");
            // A command that succeeds closes the palette.
            assertNull(mc.screen);
            assertEquals(!wasActive, nameProtect.isActive());

            command("set name-protect.alias Ghost");
            // Setting paths use the module name, a dot and the setting name, followed by the
            // value.
            assertEquals("Ghost", nameProtect.settings.get("alias").get());
            command("reset name-protect.alias");
            assertEquals(nameProtect.settings.get("alias").getDefaultValue(), nameProtect.settings.get("alias").get());

            // a rejected value keeps the palette open and the value as it was
            command("set auto-mine.delay abc");
            assertInstanceOf(CommandPaletteScreen.class, mc.screen);
            assertEquals(delay.getDefaultValue(), delay.get());
            mc.screen = null;

            // open takes the whole rest of the line as the tab's name
            command("open client settings");
            assertTrue(Tabs.get(ClientSettingsTab.class).isScreen(mc.screen));
            mc.screen = null;

            // a malformed command keeps the palette open and flashes its error
            type("frobnicate name-protect");
            // Pixels of the flash strip before Enter, kept to compare with those after it.
            int[] before = flashStrip();
            key(GLFW.GLFW_KEY_ENTER);
            assertInstanceOf(CommandPaletteScreen.class, mc.screen);
            // Any pixel change in the strip counts as the error flash.
            assertFalse(java.util.Arrays.equals(before, flashStrip()));
        } finally {
            // Toggles back only if the run left name-protect in a different state.
            if (nameProtect.isActive() != wasActive) nameProtect.toggle();
            mc.screen = null;
        }
    }

    @Test
    void verbRowLeadsToCommandMode() throws Exception {
        Main.initMods();
        TestWorld.join();
        mc.setScreen(null);
        Module oreSim = Modules.get().get(OreSim.class);
        try {
            // A search starting with ">" is used to reach the bind verb's row; Enter on it moves
            // into command mode, so only the module and the key are typed next.
            search(">bind");
            key(GLFW.GLFW_KEY_ENTER);
            chars("ore-sim g");
            key(GLFW.GLFW_KEY_ENTER);
            mc.runTasks();
            assertNull(mc.screen);
            // The verb row plus "ore-sim g" must have bound the module to G.
            assertEquals(GLFW.GLFW_KEY_G, oreSim.keybind.getValue());
        } finally {
            // Sets the bind back to key -1, GLFW's unknown key, with no modifiers.
            oreSim.keybind.set(true, -1, 0);
            mc.screen = null;
        }
    }

    @Test
    void committedInlineEditClosesWithoutAnotherKey() throws Exception {
        Main.initMods();
        TestWorld.join();
        mc.setScreen(null);
        try {
            // The words pick auto-mine's delay setting as a search result.
            search("auto mine delay");
            // The first Enter starts an inline edit of that result; the second commits it.
            key(GLFW.GLFW_KEY_ENTER);
            key(GLFW.GLFW_KEY_ENTER);
            // Waits 600 ms and ticks once, so anything the palette does after a delay has run
            // before Escape is pressed.
            Thread.sleep(600);
            mc.screen.tick();
            // with the edit row gone, Escape closes the palette instead of cancelling the edit
            key(GLFW.GLFW_KEY_ESCAPE);
            assertNull(mc.screen);
        } finally {
            mc.screen = null;
        }
    }

    @Test
    void resultDescriptionUsesTheRowsWidth() throws Exception {
        Main.initMods();
        TestWorld.join();
        mc.setScreen(null);
        // The window size is saved so it can be restored in finally.
        int ww = mc.getWindow().getScreenWidth(), wh = mc.getWindow().getScreenHeight();
        mc.getWindow().setSize(1920, 1080);
        try {
            // the palette spans GUI x 280..680; Ore Sim's long description must reach past x 530
            search("ore sim");
            BufferedImage image = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
            // Drawn at scale 2, so image coordinates below are GUI coordinates times 2.
            mc.screen.extractRenderState(new GuiGraphicsExtractor(image, 2), 0, 0, 0);
            boolean textInRightPart = false;
            for (int y = 0; y < 1080; y++) {
                // Scans image x 1060 to 1339, GUI 530 to 669, and flags any pixel that differs
                // from the same row's pixel at GUI 676, which serves as that row's reference
                // colour.
                for (int x = 2 * 530; x < 2 * 670; x++) textInRightPart |= image.getRGB(x, y) != image.getRGB(2 * 676, y);
            }
            assertTrue(textInRightPart);
        } finally {
            // Restores the window so later tests get their old size.
            mc.getWindow().setSize(ww, wh);
            mc.screen = null;
        }
    }
}
