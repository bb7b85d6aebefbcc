package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.mixin.MinecraftClientAccessor;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class NoClickDelayTest {
    @Test
    void theMissCooldownIsClearedAfterEachTick() {
        Minecraft mc = TestWorld.join();
        MinecraftClientAccessor accessor = (MinecraftClientAccessor) mc;
        accessor.meteor$setAttackCooldown(10);
        mc.tick();
        assertEquals(9, accessor.meteor$getAttackCooldown(), "off: counts down one per tick");

        NoClickDelay noClickDelay = new NoClickDelay();
        noClickDelay.toggle();
        try {
            mc.tick();
            assertEquals(0, accessor.meteor$getAttackCooldown());
        } finally {
            noClickDelay.toggle();
        }
    }
}
