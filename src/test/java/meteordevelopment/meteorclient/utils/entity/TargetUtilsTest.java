package meteordevelopment.meteorclient.utils.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import meteordevelopment.meteorclient.utils.TestWorld;

class TargetUtilsTest {
    @Test
    void targetsFollowThePriorityAndRange() {
        TestWorld.join();
        assertEquals("Alex", TargetUtils.getPlayerTarget(10, SortPriority.LowestDistance).getName().getString());
        assertEquals("Notch", TargetUtils.getPlayerTarget(10, SortPriority.HighestDistance).getName().getString());
        assertEquals("Notch", TargetUtils.getPlayerTarget(10, SortPriority.LowestHealth).getName().getString());
        assertEquals("Alex", TargetUtils.getPlayerTarget(10, SortPriority.HighestHealth).getName().getString());
        // Notch (5 blocks) is out of a 4-block range, so only Alex is left.
        assertEquals("Alex", TargetUtils.getPlayerTarget(4, SortPriority.LowestHealth).getName().getString());
        assertNull(TargetUtils.getPlayerTarget(2, SortPriority.LowestDistance));
    }
}
