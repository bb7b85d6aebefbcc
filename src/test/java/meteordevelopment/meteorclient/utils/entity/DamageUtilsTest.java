package meteordevelopment.meteorclient.utils.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.meteorclient.utils.performance.DamageCache;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

class DamageUtilsTest {
    @Test
    void crystalDamageFallsWithDistanceAndArmour() {
        Minecraft mc = TestWorld.join();
        DamageCache.clearAll();
        Vec3 feet = mc.player.position();
        // At the target's feet in the open: impact 1 → (1 + 1) / 2 · 7 · 12 + 1 = 85.
        assertEquals(85f, DamageUtils.crystalDamage(mc.player, feet), 1e-3);
        // 6 blocks away: impact 0.5 → (0.25 + 0.5) / 2 · 84 + 1 = 32.5.
        assertEquals(32.5f, DamageUtils.crystalDamage(mc.player, feet.add(6, 0, 0)), 1e-3);
        // Beyond twice the power (12 blocks) nothing is dealt.
        assertEquals(0f, DamageUtils.crystalDamage(mc.player, feet.add(13, 0, 0)));
        // Armour 20 against 10 damage: 10 · (1 − min(20, 20 − 10/2) / 25) = 4.
        assertEquals(4f, DamageUtils.applyArmor(10f, 20f, 0f), 1e-4);
    }
}
