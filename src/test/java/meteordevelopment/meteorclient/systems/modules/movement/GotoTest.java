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
    void theEndOfAPartialPathStartsANewSearchTowardsTheGoal() throws InterruptedException {
        // Only the chunks next to the player are loaded at first, so the first search stops at x = 31.
        Minecraft mc = TestWorld.join("""
            {"name": "Far", "seed": 1, "viewDistance": 1, "worldRadius": 4,
             "layers": [{"block": "bedrock", "height": 1}, {"block": "stone", "height": 63}],
             "player": {"name": "Steve", "pos": [0.5, 0, 0.5]}}
            """);
        Goto go = new Goto();
        go.settings.get("target-x").parse("50");
        go.settings.get("target-y").parse("0");
        go.settings.get("max-nodes").parse("1000");
        go.toggle();
        try {
            for (int i = 0; i < 4000 && go.isActive(); i++) {
                mc.tick();
                Thread.sleep(5);
            }
            assertFalse(go.isActive());
            assertEquals(new BlockPos(50, 0, 0), mc.player.blockPosition());
            assertTrue(mc.gui.getChat().getRecentLines().getLast().contains("Arrived at destination."));
        } finally {
            if (go.isActive()) go.toggle();
        }
    }

    @Test
    void aSearchStillRunningWhenSwitchedOffIsNotApplied() throws InterruptedException {
        Minecraft mc = TestWorld.join();
        Goto go = new Goto();
        // a target inside the stone: the search goes through every reachable position
        go.settings.get("target-y").parse("-10");
        go.toggle();
        go.toggle();
        go.settings.get("target-x").parse("3");
        go.settings.get("target-y").parse("1");
        go.settings.get("target-z").parse("5");
        go.toggle();
        try {
            // both searches end before the first tick
            Thread.sleep(1000);
            for (int i = 0; i < 2000 && go.isActive(); i++) {
                mc.tick();
                Thread.sleep(5);
            }
            assertEquals(new BlockPos(3, 1, 5), mc.player.blockPosition());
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
