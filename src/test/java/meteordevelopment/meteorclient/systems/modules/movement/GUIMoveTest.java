package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GUIMoveTest {
    @Test
    void inThePauseScreenWalksJumpsAndTurnsByTheRealKeys() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        GUIMove guiMove = Modules.get().get(GUIMove.class);
        guiMove.toggle();
        try {
            key(mc, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
            assertInstanceOf(PauseScreen.class, mc.screen);
            key(mc, GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
            key(mc, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_PRESS);
            key(mc, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_PRESS);
            for (int i = 0; i < 4; i++) mc.tick();
            assertEquals(20, mc.player.getYRot(), 1e-3, "the right arrow turns the view");
            assertTrue(mc.player.getZ() > 0.6, "W walks (facing south): z " + mc.player.getZ());
            assertTrue(mc.player.getY() > 0, "Space jumps: y " + mc.player.getY());
        } finally {
            for (int k : new int[] {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_RIGHT}) key(mc, k, GLFW.GLFW_RELEASE);
            mc.setScreen(null);
            guiMove.toggle();
        }
    }

    private static void key(Minecraft mc, int key, int action) {
        mc.keyboardHandler.keyPress(mc.getWindow().handle(), key, 0, action, 0);
    }
}
