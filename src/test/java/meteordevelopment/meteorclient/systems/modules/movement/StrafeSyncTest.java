package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StrafeSyncTest {
    @Test
    void flagsAirSpeedAboveVanillaButNotItsDecay() {
        Minecraft mc = TestWorld.join();
        StrafeSync strafeSync = new StrafeSync();
        strafeSync.settings.get("chat-log").parse("true");
        strafeSync.toggle();
        try {
            mc.player.setPos(0.5, 4, 0.5);
            mc.tick();
            mc.tick();
            assertNull(strafeSync.getInfoString(), "falling straight down is vanilla");

            // a push of 0.6 b/t in the air: 0.546 after air friction, far above 0 * 0.91 + 0.02
            mc.player.setDeltaMovement(new Vec3(0.6, 0, 0));
            mc.tick();
            assertEquals("flags:1", strafeSync.getInfoString());
            assertTrue(mc.gui.getChat().getRecentLines().getLast().contains("Over vanilla by"));

            // the next tick only decays it by air friction
            mc.tick();
            assertEquals("flags:1", strafeSync.getInfoString());
        } finally {
            strafeSync.toggle();
        }
    }
}
