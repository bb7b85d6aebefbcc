package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class SprintResetTest {
    @Test
    void aLandedHitTapsForwardAndBackForOneTick() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        SprintReset sprintReset = Modules.get().get(SprintReset.class);
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        mc.player.setYRot(-90); // facing east, towards Alex
        sprintReset.toggle();
        try {
            mc.options.keyUp.setDown(true);
            mc.gameMode.attack(mc.player, alex);
            assertFalse(mc.options.keyUp.isDown(), "W released");
            assertTrue(mc.options.keyDown.isDown(), "S tapped: Alex is in front");
            mc.tick();
            assertTrue(mc.options.keyUp.isDown(), "W held again after one tick");
            assertFalse(mc.options.keyDown.isDown());

            // A hit while W is not held leaves it unpressed (the player does not start walking)
            mc.options.keyUp.setDown(false);
            mc.player.setYRot(90); // facing west, away from Alex: no S-tap either
            mc.gameMode.attack(mc.player, alex);
            assertFalse(mc.options.keyDown.isDown());
            mc.tick();
            assertFalse(mc.options.keyUp.isDown());
        } finally {
            sprintReset.toggle();
        }
    }
}
