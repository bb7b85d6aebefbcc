package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SprintResetTest {
    @Test
    void aLandedHitTapsForwardAndBackThenRestoresTheRealKeys() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        SprintReset sprintReset = Modules.get().get(SprintReset.class);
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        mc.player.setYRot(-90); // facing east, towards Alex
        sprintReset.toggle();
        try {
            key(mc, GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
            mc.gameMode.attack(mc.player, alex);
            assertFalse(mc.options.keyUp.isDown(), "W released");
            assertTrue(mc.options.keyDown.isDown(), "S tapped: Alex is in front");
            mc.tick();
            assertTrue(mc.options.keyUp.isDown(), "W held again after one tick");
            assertFalse(mc.options.keyDown.isDown());

            // W let go during the tap stays up; S held through the tap stays down
            mc.gameMode.attack(mc.player, alex);
            key(mc, GLFW.GLFW_KEY_W, GLFW.GLFW_RELEASE);
            key(mc, GLFW.GLFW_KEY_S, GLFW.GLFW_PRESS);
            mc.tick();
            assertFalse(mc.options.keyUp.isDown(), "W is not held: the player stops");
            assertTrue(mc.options.keyDown.isDown(), "S is held");
            key(mc, GLFW.GLFW_KEY_S, GLFW.GLFW_RELEASE);

            // A hit while W is not held leaves it unpressed (the player does not start walking)
            mc.player.setYRot(90); // facing west, away from Alex: no S-tap either
            mc.gameMode.attack(mc.player, alex);
            assertFalse(mc.options.keyDown.isDown());
            mc.tick();
            assertFalse(mc.options.keyUp.isDown());
        } finally {
            key(mc, GLFW.GLFW_KEY_W, GLFW.GLFW_RELEASE);
            key(mc, GLFW.GLFW_KEY_S, GLFW.GLFW_RELEASE);
            sprintReset.toggle();
        }
    }

    @Test
    void jumpResetLetsGoOfJumpAfterTheCritWindowInTheAir() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        SprintReset sprintReset = Modules.get().get(SprintReset.class);
        KillAura killAura = Modules.get().get(KillAura.class);
        sprintReset.settings.get("jumpreset-enabled").parse("true");
        sprintReset.settings.get("jump-chance").parse("100");
        killAura.toggle();
        sprintReset.toggle();
        try {
            mc.options.keyAttack.setDown(true);
            for (int i = 0; i < 3 && !mc.options.keyJump.isDown(); i++) mc.tick();
            assertTrue(mc.options.keyJump.isDown(), "jumped while fighting Alex");
            // crit window 1: the jump key is held for the jump tick and one more
            mc.tick();
            assertFalse(mc.player.onGround());
            assertFalse(mc.options.keyJump.isDown(), "jump let go in the air");
        } finally {
            mc.options.keyAttack.setDown(false);
            sprintReset.toggle();
            killAura.toggle();
            sprintReset.settings.get("jumpreset-enabled").parse("false");
            sprintReset.settings.get("jump-chance").parse("80");
        }
    }

    private static void key(Minecraft mc, int key, int action) {
        mc.keyboardHandler.keyPress(mc.getWindow().handle(), key, 0, action, 0);
    }
}
