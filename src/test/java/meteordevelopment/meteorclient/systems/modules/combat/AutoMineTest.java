/*
 * Joins the default test world and sets AutoMine to target the block below its target. It then
 * checks that one tick selects slot 1 with the pickaxe and names Alex, and that the block under
 * Alex is air within eight more ticks.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class AutoMineTest {
    @Test
    void breaksTheBlockUnderTheNearestEnemyWithThePickaxe() {
        Minecraft mc = TestWorld.join();
        // The position the test expects AutoMine to break, one block below Alex.
        BlockPos underAlex = new BlockPos(3, -1, 0);
        AutoMine autoMine = new AutoMine();
        autoMine.settings.get("block-offset").parse("Below");
        autoMine.toggle();
        try {
            mc.tick();
            assertEquals(1, mc.player.getInventory().getSelectedSlot(), "swapped to the pickaxe");
            assertEquals("Alex", autoMine.getInfoString());
            // diamond pickaxe on stone: 8 / 1.5 / 30 per tick, so ready after 6 ticks
            for (int i = 0; i < 8; i++) mc.tick();
            assertTrue(mc.level.getBlockState(underAlex).isAir());
        } finally {
            // Turned off in finally so the module does not stay subscribed for later tests.
            autoMine.toggle();
        }
    }
}
