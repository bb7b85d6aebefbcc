package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class TargetStrafeTest {
    @Test
    void circlesTheCombatTargetOnlyWhileInCombat() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        TargetStrafe strafe = Modules.get().get(TargetStrafe.class);
        strafe.toggle();
        try {
            for (int i = 0; i < 5; i++) mc.tick();
            assertEquals(0.5, mc.player.getZ(), 1e-6, "not in combat: no strafing");

            ModuleCoordinator.setTarget(alex);
            for (int i = 0; i < 5; i++) mc.tick();
            assertEquals(alex, strafe.getTarget());
            // Alex is 3 blocks east: the strafe goes sideways (south, +z) while closing in to 2.5 blocks
            assertTrue(mc.player.getZ() > 1, "z " + mc.player.getZ());
            assertTrue(mc.player.getX() > 0.5, "x " + mc.player.getX());
        } finally {
            ModuleCoordinator.setTarget(null);
            strafe.toggle();
        }
    }
}
