package meteordevelopment.meteorclient.systems.modules.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class HealthPredictionTest {
    @Test
    void eachAttackLowersThePredictionFromTheHealthAtTheFirstHit() {
        Minecraft mc = TestWorld.join();
        Player notch = mc.level.players().stream().filter(p -> p.getName().getString().equals("Notch")).findFirst().orElseThrow();
        HealthPrediction prediction = new HealthPrediction();
        prediction.toggle();
        try {
            assertEquals(-1, prediction.getPredictedHealth(notch.getUUID()), "untracked before a hit");
            float damage = DamageUtils.getAttackDamage(mc.player, notch);
            mc.gameMode.attack(mc.player, notch);
            // Notch has 6 of 20 hp: the estimate starts from his health, not from max health
            assertEquals(6 - damage, prediction.getPredictedHealth(notch.getUUID()), 1e-4);

            prediction.addDamage(notch.getUUID(), 30, 20);
            assertEquals(0, prediction.getPredictedHealth(notch.getUUID()), "never below 0");
        } finally {
            prediction.toggle();
        }
    }
}
