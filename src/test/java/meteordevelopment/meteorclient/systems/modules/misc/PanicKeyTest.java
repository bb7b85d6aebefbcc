package meteordevelopment.meteorclient.systems.modules.misc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.movement.StrafeSync;
import meteordevelopment.meteorclient.systems.modules.render.ESP;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PanicKeyTest {
    @Test
    void altXHidesRenderModulesAndRestoresThemOnTheSecondPress() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        PanicKey panic = Modules.get().get(PanicKey.class);
        ESP esp = Modules.get().get(ESP.class);
        StrafeSync strafeSync = Modules.get().get(StrafeSync.class);
        mc.screen = null;
        esp.toggle();
        strafeSync.toggle();
        try {
            altX(mc);
            assertTrue(panic.isActive() && PanicKey.isPanicked());
            assertFalse(esp.isActive(), "a render module is switched off");
            assertTrue(strafeSync.isActive(), "render-only mode leaves movement modules on");

            altX(mc);
            assertFalse(panic.isActive() || PanicKey.isPanicked());
            assertTrue(esp.isActive(), "restored");

            // Instant + all modules: everything goes off, including the panic key itself
            panic.settings.get("activation-mode").parse("Instant");
            panic.settings.get("panic-mode").parse("DISABLE_ALL");
            altX(mc);
            assertFalse(panic.isActive() || esp.isActive() || strafeSync.isActive());

            // Selected, with the default list: the visual modules go off, the rest stay on
            panic.settings.get("panic-mode").parse("SELECTED");
            panic.settings.get("modules-to-disable").reset();
            esp.toggle();
            strafeSync.toggle();
            altX(mc);
            assertFalse(esp.isActive(), "in the default selected list");
            assertTrue(strafeSync.isActive());
        } finally {
            panic.settings.get("activation-mode").parse("Toggle");
            panic.settings.get("panic-mode").parse("RENDER_ONLY");
            if (esp.isActive()) esp.toggle();
            if (strafeSync.isActive()) strafeSync.toggle();
        }
    }

    private static void altX(Minecraft mc) {
        mc.keyboardHandler.keyPress(mc.getWindow().handle(), GLFW.GLFW_KEY_X, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_ALT);
    }
}
