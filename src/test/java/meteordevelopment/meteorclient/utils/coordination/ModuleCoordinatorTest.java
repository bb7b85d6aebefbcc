package meteordevelopment.meteorclient.utils.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.combat.KillAura;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import baritone.api.pathing.goals.GoalXZ;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.server.StandInBaritone;
import standin.server.StandInServer;

class ModuleCoordinatorTest {
    private final GoalXZ goal = new GoalXZ(100, 200);
    private Minecraft mc;
    private Entity alex;
    private StandInBaritone baritone;

    /** Joins the test world and starts a Baritone path for the fights to pause. */
    @BeforeEach
    void joinAndPath() {
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        mc = TestWorld.join();
        for (Entity e : mc.level.entitiesForRendering()) if ("Alex".equals(e.getName().getString())) alex = e;
        baritone = StandInBaritone.get();
        baritone.setGoalAndPath(goal);
    }

    /** The combat-aware pause checks at most every 250 ms, so each tick here waits that long first. */
    private static void tick() throws InterruptedException {
        Thread.sleep(260);
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
    }

    @Test
    void combatPausesTheBaritonePathAndItsEndResumesIt() throws InterruptedException {

        ModuleCoordinator.setTarget(alex);
        tick();
        assertFalse(baritone.isPathing(), "a fight stops the path");

        ModuleCoordinator.setTarget(null);
        tick();
        assertTrue(baritone.isPathing(), "the end of the fight restarts it");
        assertEquals(goal, baritone.getGoal());
    }

    @Test
    void leftClicksAndHitsTakenMakeCombatAndKillAuraEndsItsOwn() throws InterruptedException {
        KillAura killAura = Modules.get().get(KillAura.class);
        ModuleCoordinator.reset();
        try {
            mc.gameMode.attack(mc.player, alex); // a left click lands on Alex
            tick();
            assertEquals(alex, ModuleCoordinator.getTarget());
            assertTrue(ModuleCoordinator.getCombatState().totalDamageDealt > 0);
            assertFalse(baritone.isPathing(), "a fight by left clicks stops the path");

            killAura.toggle();
            tick();
            killAura.toggle(); // Kill Aura had Alex: switching it off ends the fight
            tick();
            assertFalse(ModuleCoordinator.isInCombat());
            assertTrue(baritone.isPathing(), "the path goes on");
            assertEquals(goal, baritone.getGoal());

            mc.gameMode.attack(mc.player, alex);
            killAura.toggle();
            tick();
            StandInServer.get().runCommand("teleport-entity " + alex.getId() + " 12.5 0 0.5");
            tick();
            assertFalse(ModuleCoordinator.isInCombat(), "Kill Aura lost Alex out of range");

            StandInServer.get().runCommand("health self 15");
            tick();
            assertTrue(ModuleCoordinator.isInCombat(), "a hit taken is a fight");
        } finally {
            if (killAura.isActive()) killAura.toggle();
            ModuleCoordinator.reset();
        }
    }
}
