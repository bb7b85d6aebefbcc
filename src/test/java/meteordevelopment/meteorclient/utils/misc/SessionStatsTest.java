package meteordevelopment.meteorclient.utils.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class SessionStatsTest {
    @Test
    void aHitPlayerWhoDiesIsAKill() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        SessionStats stats = SessionStats.get();
        stats.reset();
        Player notch = mc.level.players().stream().filter(p -> p.getName().getString().equals("Notch")).findFirst().orElseThrow();

        // The diamond sword's 7 damage kills Notch (6 hp); the dead body stays in the level until the next ticks.
        mc.gameMode.attack(mc.player, notch);
        mc.tick();

        assertEquals(1, stats.attacks());
        assertEquals(1, stats.kills());
        assertEquals(0, stats.deaths());
    }
}
