package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class GotoTest {
    @Test
    void walksUpOntoTheStepAndSwitchesOffOnArrival() throws InterruptedException {
        Minecraft mc = TestWorld.join();
        Goto go = new Goto();
        go.settings.get("target-x").parse("3");
        go.settings.get("target-y").parse("1");
        go.settings.get("target-z").parse("5");
        go.toggle();
        try {
            // the search runs on a worker thread; the walk is driven by the key states each tick
            for (int i = 0; i < 2000 && go.isActive(); i++) {
                mc.tick();
                Thread.sleep(5);
            }
            assertFalse(go.isActive());
            assertEquals(new BlockPos(3, 1, 5), mc.player.blockPosition(), "standing on the step");
            assertFalse(mc.options.keyUp.isDown(), "keys released");
            assertTrue(mc.gui.getChat().getRecentLines().getLast().contains("Arrived at destination."));
        } finally {
            if (go.isActive()) go.toggle();
        }
    }

    @Test
    void aTargetInsideStoneFailsAndSwitchesOff() throws InterruptedException {
        Minecraft mc = TestWorld.join();
        Goto go = new Goto();
        go.settings.get("target-y").parse("-10");
        go.toggle();
        for (int i = 0; i < 2000 && go.isActive(); i++) {
            mc.tick();
            Thread.sleep(5);
        }
        assertFalse(go.isActive());
        List<String> chat = mc.gui.getChat().getRecentLines();
        assertTrue(chat.getLast().contains("No path found (EXHAUSTED"), chat.getLast());
    }
}
