package meteordevelopment.meteorclient.utils.pathfinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

class PathfinderTest {
    @Test
    void findsAPathUpAStepAndReportsAnUnreachableGoal() {
        Minecraft mc = TestWorld.join();
        BlockPos start = mc.player.blockPosition();

        // On top of the one-block step at 3, 0, 5: the path has to jump once.
        BlockPos top = new BlockPos(3, 1, 5);
        Pathfinder.Result r = new Pathfinder(mc.level, new Goal.Block(top), 10_000, 5_000).find(start);
        assertTrue(r.complete());
        assertEquals(Pathfinder.Reason.FOUND, r.reason());
        List<BlockPos> path = r.path();
        assertEquals(start, path.get(0));
        assertEquals(top, path.get(path.size() - 1));
        for (int i = 1; i < path.size(); i++) assertTrue(path.get(i).getY() - path.get(i - 1).getY() <= 1);

        // Inside the stone: no standable position reaches it.
        Pathfinder.Result none = new Pathfinder(mc.level, new Goal.Block(new BlockPos(5, -5, 5)), 100_000, 5_000).find(start);
        assertTrue(none.isEmpty());
        assertFalse(none.complete());
        assertEquals(Pathfinder.Reason.EXHAUSTED, none.reason());

        // The top of the two-block pillar cannot be jumped onto.
        Pathfinder.Result pillar = new Pathfinder(mc.level, new Goal.Block(new BlockPos(-4, 2, 0)), 100_000, 5_000).find(start);
        assertTrue(pillar.isEmpty());
    }
}
