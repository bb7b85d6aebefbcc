package meteordevelopment.meteorclient.utils.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import baritone.api.pathing.goals.GoalXZ;
import org.junit.jupiter.api.Test;
import standin.server.StandInBaritone;

class ModuleCoordinatorTest {
    /** The combat-aware pause checks at most every 250 ms, so each tick here waits that long first. */
    private static void tick() throws InterruptedException {
        Thread.sleep(260);
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
    }

    @Test
    void combatPausesTheBaritonePathAndItsEndResumesIt() throws InterruptedException {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Minecraft mc = TestWorld.join();
        Entity alex = null;
        for (Entity e : mc.level.entitiesForRendering()) if ("Alex".equals(e.getName().getString())) alex = e;
        StandInBaritone baritone = StandInBaritone.get();
        GoalXZ goal = new GoalXZ(100, 200);
        baritone.setGoalAndPath(goal);

        ModuleCoordinator.setTarget(alex);
        tick();
        assertFalse(baritone.isPathing(), "a fight stops the path");

        ModuleCoordinator.setTarget(null);
        tick();
        assertTrue(baritone.isPathing(), "the end of the fight restarts it");
        assertEquals(goal, baritone.getGoal());
    }
}
