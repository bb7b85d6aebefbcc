package meteordevelopment.meteorclient.systems.modules.misc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.performance.MainThreadQueue;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class PerformanceMonitorTest {
    /** A handler that makes the tick slow; it runs between the monitor's start (highest) and end (lowest). */
    static class Slow {
        @EventHandler
        private void onTick(TickEvent.Pre event) throws InterruptedException {
            Thread.sleep(30);
        }
    }

    @Test
    void summarisesTicksInChatAndRunsQueuedTasks() {
        Minecraft mc = TestWorld.join();
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.settings.get("log-to-chat").parse("true");
        monitor.settings.get("log-interval").parse("20");
        monitor.toggle();
        boolean[] ran = new boolean[1];
        try {
            MainThreadQueue.enqueue(() -> ran[0] = true);
            for (int i = 0; i < 20; i++) mc.tick();
            assertTrue(ran[0], "queued task ran on the client thread");
            assertTrue(mc.gui.getChat().getRecentLines().stream().anyMatch(l -> l.contains("Tick: ") && l.contains("Entities: 3")));

            MainThreadQueue.enqueue(() -> {});
        } finally {
            monitor.toggle();
        }
        assertFalse(MainThreadQueue.hasPendingTasks(), "switching off clears the queue");
    }

    @Test
    void warnsAboutASlowTick() {
        Minecraft mc = TestWorld.join();
        PerformanceMonitor monitor = new PerformanceMonitor();
        Slow slow = new Slow();
        monitor.toggle();
        HuntressClient.EVENT_BUS.subscribe(slow);
        try {
            mc.tick();
            assertTrue(mc.gui.getChat().getRecentLines().getLast().contains("High tick time"));
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(slow);
            monitor.toggle();
        }
    }
}
