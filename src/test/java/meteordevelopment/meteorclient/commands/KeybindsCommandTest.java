/*
 * Drives the bind and keybinds chat commands through the connection's sendChat, with a "." prefix.
 * It checks that a saved keybind profile restores a module's bind and that a removed profile
 * reports it is missing.
 */
package meteordevelopment.meteorclient.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeybindsCommandTest {
    @Test
    void bindsSavedToAProfileComeBackOnLoad() {
        Minecraft mc = TestWorld.join();
        // Runs client init only when no module registry exists yet, so it is not repeated when
        // another test already set it up.
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Module esp = Modules.get().get("esp");
        try {
            mc.getConnection().sendChat(".bind esp g");
            mc.getConnection().sendChat(".keybinds save pvp");
            mc.getConnection().sendChat(".bind esp h");
            // The bind was changed to H after saving, so only a load from the profile can bring
            // back G.
            mc.getConnection().sendChat(".keybinds load pvp");
            assertTrue(esp.keybind.matches(true, GLFW.GLFW_KEY_G, 0), "the saved bind is back");

            mc.getConnection().sendChat(".keybinds remove pvp");
            mc.getConnection().sendChat(".keybinds load pvp");
            // The error is read from the newest chat line, so it must be the last thing the
            // command printed.
            assertTrue(mc.gui.getChat().getRecentLines().getLast().contains("Profile 'pvp' not found."));
        } finally {
            // Resetting in finally keeps the changed bind from leaking into other tests that use
            // the same module.
            esp.keybind.reset();
        }
    }
}
