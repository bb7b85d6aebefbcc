package meteordevelopment.meteorclient.systems.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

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

    @Test
    void aFixedDirectionHoldsAndAWallTurnsAutoAgainstAStrafingTarget() {
        Minecraft mc = TestWorld.join();
        if (Modules.get() == null) new HuntressClient().onInitializeClient();
        Player alex = mc.level.players().stream().filter(p -> p.getName().getString().equals("Alex")).findFirst().orElseThrow();
        TargetStrafe strafe = Modules.get().get(TargetStrafe.class);
        strafe.settings.get("only-while-attacking").parse("false");
        strafe.settings.get("direction").parse("Left");
        strafe.toggle();
        try {
            // Alex strafes with a northward (-z) velocity, so adaptive strafe alone would pick Right (+z, south)
            for (int i = 0; i < 10; i++) strafeTick(mc, alex, i);
            assertTrue(mc.player.getZ() < 0, "Left: the strafe goes north, z " + mc.player.getZ());

            // Auto against a wall south of the player: the reversal holds although Alex still strafes
            strafe.settings.get("direction").parse("Auto");
            mc.player.setPos(alex.getX() - 3, 0, alex.getZ());
            int wall = (int) Math.floor(alex.getZ()) + 2;
            for (int x = -4; x <= 8; x++) mc.level.setBlock(new BlockPos(x, 0, wall), Blocks.STONE.defaultBlockState(), 3);
            double wallZ = 0;
            for (int i = 10; i < 24; i++) {
                strafeTick(mc, alex, i);
                if (mc.player.horizontalCollision) wallZ = mc.player.getZ();
            }
            assertTrue(wallZ > 0, "reached the wall");
            assertTrue(mc.player.getZ() < wallZ - 0.5, "turned away from the wall, z " + mc.player.getZ());
        } finally {
            strafe.settings.get("direction").parse("Auto");
            strafe.settings.get("only-while-attacking").parse("true");
            strafe.toggle();
        }
    }

    /** One tick of Alex strafing: north-south legs of one, then two ticks, drifting east. */
    private static void strafeTick(Minecraft mc, Player alex, int i) {
        boolean south = "SNSNSNNSSNNSSNNSSNNSSNNSSNNS".charAt(i) == 'S';
        alex.setPos(alex.getX() + 0.02, alex.getY(), alex.getZ() + (south ? 0.1 : -0.1));
        alex.setDeltaMovement(0, 0, -0.2);
        mc.tick();
    }
}
