/*
 * Checks HitSelect's ground-check setting. After 25 ticks the player stands on the ground with the
 * sword recharged. With the check off, a grounded attack is cancelled and Alex keeps 20 health;
 * with it on, the attack lands.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class HitSelectTest {
    @Test
    void groundedChargedHitsPassOnlyWithTheGroundCheck() {
        Minecraft mc = TestWorld.join();
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        HitSelect hitSelect = new HitSelect();
        hitSelect.toggle();
        try {
            for (int i = 0; i < 25; i++) mc.tick(); // on the ground, sword fully charged
            assertTrue(mc.player.onGround());

            hitSelect.settings.get("ground-check").parse("false");
            // The attack goes through gameMode and a tick follows, so the module has acted before
            // health is read.
            mc.gameMode.attack(mc.player, alex);
            mc.tick();
            assertEquals(20, alex.getHealth(), "Fall mode cancels a grounded hit without the ground check");

            hitSelect.settings.get("ground-check").parse("true");
            mc.gameMode.attack(mc.player, alex);
            mc.tick();
            assertTrue(alex.getHealth() < 20, "grounded for more than ground-delay ticks: the combo hit lands");
        } finally {
            hitSelect.toggle();
        }
    }
}
