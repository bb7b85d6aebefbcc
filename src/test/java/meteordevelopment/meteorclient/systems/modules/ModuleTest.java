/*
 * Tests module lifecycle and keybinds with Counter, a module that counts the TickEvent.Pre events
 * it receives. Toggling a module subscribes and unsubscribes it on the shared event bus. A bound
 * key reaches a Modules instance through the keyboard handler while that instance is subscribed,
 * and onBindPressed refuses binds while a screen is open. The tests share the global bus and the
 * static mc, so each one turns its module off and unsubscribes whatever it subscribed.
 */
package meteordevelopment.meteorclient.systems.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.orbit.EventHandler;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ModuleTest {
    static class Counter extends Module {
        int ticks;
        /**
         * When set, onActivate toggles the module straight back off, to test turning off during
         * activation.
         */
        boolean selfDisable;

        Counter(String name) {
            super(Categories.Misc, name, "Counts ticks.");
        }

        @Override
        public void onActivate() {
            if (selfDisable) toggle();
        }

        @EventHandler
        private void onTick(TickEvent.Pre event) {
            ticks++;
        }
    }

    @BeforeAll
    static void setUp() {
        // Uses the real client instance and clears any open screen, since the bind tests depend on
        // no screen being open.
        if (HuntressClient.mc == null) HuntressClient.mc = Minecraft.getInstance();
        HuntressClient.mc.screen = null;
    }

    @Test
    void toggleSubscribesOnlyWhileActive() {
        Counter module = new Counter("test-counter");
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        // A module that was never turned on receives no events.
        assertEquals(0, module.ticks);

        module.toggle();
        assertTrue(module.isActive());
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        assertEquals(1, module.ticks);

        module.toggle();
        assertFalse(module.isActive());
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        assertEquals(1, module.ticks);

        // toggling itself off from onActivate leaves it off and unsubscribed
        module.selfDisable = true;
        module.toggle();
        assertFalse(module.isActive());
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        assertEquals(1, module.ticks);
    }

    @Test
    void boundKeyTogglesThroughTheKeyboardHook() {
        Modules modules = new Modules(false);
        Counter module = new Counter("test-bound");
        modules.add(module);
        module.keybind.set(true, GLFW.GLFW_KEY_J, GLFW.GLFW_MOD_CONTROL);
        // The keyboard hook reaches this Modules instance via the bus, so it is subscribed here
        // and unsubscribed in finally.
        HuntressClient.EVENT_BUS.subscribe(modules);
        try {
            Minecraft mc = HuntressClient.mc;
            // Plain J without Control does not match a Control + J bind.
            mc.keyboardHandler.keyPress(mc.getWindow().handle(), GLFW.GLFW_KEY_J, 0, GLFW.GLFW_PRESS, 0);
            assertFalse(module.isActive(), "the modifier is part of the bind");

            mc.keyboardHandler.keyPress(mc.getWindow().handle(), GLFW.GLFW_KEY_J, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_CONTROL);
            assertTrue(module.isActive());
            assertEquals("Control + J", module.keybind.toString());

            mc.keyboardHandler.keyPress(mc.getWindow().handle(), GLFW.GLFW_KEY_J, 0, GLFW.GLFW_RELEASE, GLFW.GLFW_MOD_CONTROL);
            assertTrue(module.isActive(), "release does not toggle");

            // Key -1 clears the bind. It then prints as "None", and Control + J no longer toggles
            // the module.
            module.keybind.set(true, -1, 0);
            assertEquals("None", module.keybind.toString());
            mc.keyboardHandler.keyPress(mc.getWindow().handle(), GLFW.GLFW_KEY_J, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_CONTROL);
            assertTrue(module.isActive(), "unbound");
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(modules);
            if (module.isActive()) module.toggle();
        }
    }

    @Test
    void bindsAreIgnoredWhileAScreenIsOpen() {
        Modules modules = new Modules(false);
        Counter module = new Counter("test-screen");
        modules.add(module);
        module.keybind.set(true, GLFW.GLFW_KEY_J, 0);
        HuntressClient.mc.screen = new net.minecraft.client.gui.screens.TitleScreen();
        try {
            // With a screen open, onBindPressed returns false and leaves the module off.
            assertFalse(modules.onBindPressed(true, GLFW.GLFW_KEY_J, 0));
            assertFalse(module.isActive());
        } finally {
            HuntressClient.mc.screen = null;
        }
        // Once the screen is closed, the same press is handled, returns true and turns the module
        // on; the next line turns it off again.
        assertTrue(modules.onBindPressed(true, GLFW.GLFW_KEY_J, 0));
        module.toggle();
    }
}
