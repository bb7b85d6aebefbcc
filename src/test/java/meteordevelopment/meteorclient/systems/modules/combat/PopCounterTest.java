package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;
import standin.server.StandInServer;

class PopCounterTest {
    @Test
    void countsTotemPopsAndReportsTheDeath() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        PopCounter popCounter = Modules.get().get(PopCounter.class);
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        popCounter.toggle();
        try {
            command("entity-event " + alex.getId() + " 35");
            assertEquals(1, popCounter.getPopCount(alex));
            assertFalse(popCounter.isVulnerable(alex), "threshold 2 is not reached by one pop");
            command("entity-event " + alex.getId() + " 35");
            assertTrue(popCounter.isVulnerable(alex));
            assertTrue(lastChat(mc).endsWith("Alex\u00a7r popped! (2 total) \u00a7c[VULNERABLE]"), lastChat(mc));

            // entity event 3 is the death: reported with the pop count, which is then reset
            command("entity-event " + alex.getId() + " 3");
            assertTrue(lastChat(mc).endsWith("Alex died after 2 pops!"), lastChat(mc));
            assertEquals(0, popCounter.getPopCount(alex));
            assertEquals(1, popCounter.getTotalDeaths());
            assertEquals(2, popCounter.getTotalPops());
        } finally {
            popCounter.toggle();
        }
    }

    private static void command(String line) {
        StandInServer.get().runCommand(line);
        StandInServer.get().flush();
    }

    private static String lastChat(Minecraft mc) {
        List<String> lines = mc.gui.getChat().getRecentLines();
        return lines.get(lines.size() - 1);
    }
}
