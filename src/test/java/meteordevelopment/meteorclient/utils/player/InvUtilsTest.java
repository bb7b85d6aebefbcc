package meteordevelopment.meteorclient.utils.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.world.level.block.Blocks;

class InvUtilsTest {
    @Test
    void fastestToolIsTheRightToolInTheHotbar() {
        TestWorld.join();
        FindItemResult stone = InvUtils.findFastestTool(Blocks.STONE.defaultBlockState());
        assertTrue(stone.found());
        assertEquals(1, stone.slot());
        // Neither a sword nor a pickaxe is faster than a hand on sand.
        assertFalse(InvUtils.findFastestTool(Blocks.SAND.defaultBlockState()).found());
    }
}
