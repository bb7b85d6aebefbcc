package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ChunkFlyTest {
    /** A fly mode that sets 1 block/tick along its direction every tick, subscribed after ChunkFly. */
    static class Fly {
        Vec3 velocity;

        @EventHandler
        private void onTick(TickEvent.Pre event) {
            HuntressClient.mc.player.setDeltaMovement(velocity);
        }
    }

    @Test
    void clampsAFlyModeOnlyTowardUnloadedChunks() {
        Minecraft mc = TestWorld.join();
        ChunkFly chunkFly = new ChunkFly();
        chunkFly.settings.get("look-ahead").parse("64");
        chunkFly.toggle();
        Fly fly = new Fly();
        HuntressClient.EVENT_BUS.subscribe(fly);
        try {
            // The test world is chunks -2..2 (x -32..47): 64 blocks east is unloaded, 16 blocks west is loaded.
            fly.velocity = new Vec3(1, -0.1, 0);
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(new Vec3(0.25, -0.1, 0), mc.player.getDeltaMovement(), "heading and vertical kept, speed clamped");
            assertEquals("clamped", chunkFly.getInfoString());

            chunkFly.settings.get("look-ahead").parse("16");
            fly.velocity = new Vec3(-1, 0, 0);
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(new Vec3(-1, 0, 0), mc.player.getDeltaMovement());
            assertEquals("free", chunkFly.getInfoString());

            // under activation-speed (0.5) nothing is probed
            chunkFly.settings.get("look-ahead").parse("64");
            fly.velocity = new Vec3(0.4, 0, 0);
            HuntressClient.EVENT_BUS.post(TickEvent.Pre.INSTANCE);
            assertEquals(new Vec3(0.4, 0, 0), mc.player.getDeltaMovement());
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(fly);
            chunkFly.toggle();
        }
    }
}
