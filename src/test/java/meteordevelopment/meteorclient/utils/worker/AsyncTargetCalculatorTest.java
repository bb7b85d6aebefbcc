package meteordevelopment.meteorclient.utils.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.entity.SortPriority;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import standin.server.StandInServer;

class AsyncTargetCalculatorTest {
    /** Runs the game thread's tasks, which the worker waits on, until the condition holds (at most 5 s). */
    private static boolean await(Minecraft mc, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            mc.runTasks();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    void anEntityThatLeftHasNoCachedDamage() throws Exception {
        Minecraft mc = TestWorld.join();
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        AsyncTargetCalculator calculator = AsyncTargetCalculator.get();
        calculator.configure(6, e -> true, SortPriority.LowestHealth);
        calculator.start();
        try {
            assertTrue(await(mc, () -> calculator.getCachedDamage(alex) > 0), "Alex, 3 blocks away, is a target");

            StandInServer.get().runCommand("remove " + alex.getId());
            StandInServer.get().flush();
            assertTrue(await(mc, () -> !calculator.getTargets().contains(alex)), "Alex left the targets");
            assertEquals(0.0, calculator.getCachedDamage(alex));
        } finally {
            calculator.stop();
        }
    }
}
