/*
 * Boots the client through the game's own mod start-up and checks the result end to end. The
 * client instance, its folder, its config and its module registry must all be set. Then the shared
 * event bus drives two subscribers: a queued combat request runs once on a post-tick event and
 * leaves the queue empty. After joining a test world, a pre-tick event makes the coordinator pick
 * its primary threat.
 */
package meteordevelopment.meteorclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.config.Config;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.combat.CombatArbiter;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class HuntressClientTest {
    @Test
    void startingThroughTheEntrypointRunsInit() throws Exception {
        // the launcher's path: fabric.mod.json -> new HuntressClient().onInitializeClient()
        Main.initMods();

        assertSame(Minecraft.getInstance(), HuntressClient.mc);
        assertTrue(HuntressClient.FOLDER.isDirectory());
        assertNotNull(Config.get());
        assertTrue(Modules.get().getAll().size() > 0);

        // pre-init subscribed CombatArbiter: its queued request runs at TickEvent.Post
        int[] runs = {0};
        // The counter sits in a one-element array because a lambda can only capture effectively
        // final locals.
        CombatArbiter.request(CombatArbiter.Action.KILLAURA_ATTACK, () -> runs[0]++, "test");
        HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
        assertEquals(1, runs[0]);
        // Zero pending proves the request was taken off the queue and not just run.
        assertEquals(0, CombatArbiter.pendingCount());

        // post-init subscribed ModuleCoordinator: a tick in a world takes Alex, 3 blocks away, as the threat
        Minecraft mc = TestWorld.join();
        HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
        assertEquals("Alex", ModuleCoordinator.getThreatAssessment().getPrimaryThreat().getName().getString());
        // Disconnecting takes the shared client back out of the world for the tests that follow.
        mc.disconnect();
    }
}
