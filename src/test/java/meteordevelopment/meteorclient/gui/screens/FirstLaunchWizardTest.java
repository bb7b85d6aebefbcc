/*
 * Runs the first-launch wizard from start to finish with key presses and checks its effects. The
 * chosen theme must be active, the Anarchy and Legit presets must have changed modules and
 * announced themselves in chat, and the title screen must follow. The completed state must also be
 * written to disk. The level is removed and the completed flag cleared first, so the client acts
 * as if it is outside a world on a first launch; finally restores the level, the screen and the
 * two modules it touches.
 */
package meteordevelopment.meteorclient.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.gui.screens.wizard.FirstLaunchWizard;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.onboarding.OnboardingState;
import meteordevelopment.meteorclient.systems.themes.ThemeManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FirstLaunchWizardTest {
    private static void key(Minecraft mc, int key) {
        // Sends the key to the current screen with no modifiers.
        mc.screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    @Test
    void completingTheWizardIsSavedAndLandsOnTheTitleScreen() throws Exception {
        Main.initMods();
        Minecraft mc = HuntressClient.mc;
        ClientLevel level = mc.level;
        // The level is kept and then nulled, so the client behaves as if it is at the menus; it is
        // put back in finally.
        mc.level = null;
        OnboardingState onboarding = OnboardingState.get();
        onboarding.firstLaunchComplete = false;
        Module autoTotem = Modules.get().get("auto-totem");
        Module reach = Modules.get().get("reach");
        // Reach is switched on first, so seeing it off afterwards shows that the Legit preset
        // turned it off.
        if (!reach.isActive()) reach.toggle();
        try {
            mc.setScreen(null);
            // A post tick with no screen may open the wizard on its own; the next line opens it
            // directly if it did not, so the keys below reach a wizard either way.
            HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            if (!(mc.screen instanceof FirstLaunchWizard)) mc.setScreen(new FirstLaunchWizard());

            key(mc, GLFW.GLFW_KEY_ENTER);                                  // welcome
            // Each arrow key moves the highlighted option before Enter confirms the choice named
            // in the trailing comment.
            key(mc, GLFW.GLFW_KEY_UP);
            key(mc, GLFW.GLFW_KEY_ENTER);                                  // server type: Anarchy
            key(mc, GLFW.GLFW_KEY_UP);
            key(mc, GLFW.GLFW_KEY_ENTER);                                  // skill level: Legit
            key(mc, GLFW.GLFW_KEY_DOWN);
            key(mc, GLFW.GLFW_KEY_ENTER);                                  // theme: matrix-green
            key(mc, GLFW.GLFW_KEY_ENTER);                                  // keybinds
            key(mc, GLFW.GLFW_KEY_ENTER);                                  // links: finish

            assertEquals("matrix-green", ThemeManager.get().activeName());
            assertTrue(autoTotem.isActive() && !reach.isActive(), "the Anarchy and Legit presets are applied");
            assertTrue(mc.gui.getChat().getRecentLines().stream().anyMatch(l -> l.contains("Applied preset: Anarchy/2b2t")));
            assertTrue(mc.gui.getChat().getRecentLines().stream().anyMatch(l -> l.contains("Applied preset: Legit/Ghost")));
            assertInstanceOf(HuntressTitleScreen.class, mc.screen);
            // A fresh instance loaded from disk shows the flags were saved and not just set in
            // memory.
            OnboardingState saved = new OnboardingState();
            saved.load();
            assertTrue(saved.firstLaunchComplete);
            assertFalse(saved.skippedWizard);
            // With the wizard completed and not skipped, it must not be shown again.
            assertFalse(saved.shouldShow());
        } finally {
            mc.level = level;
            mc.screen = null;
            if (autoTotem.isActive()) autoTotem.toggle();
            if (reach.isActive()) reach.toggle();
        }
    }
}
