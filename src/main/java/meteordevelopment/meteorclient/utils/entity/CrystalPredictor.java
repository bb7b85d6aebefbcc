/*
 * Rates end-crystal explosion positions for the local player against one target, using
 * DamageUtils.crystalDamage for both sides. isSafe and best apply the same three Config gates:
 * self damage under maxSelfDamage, health left after the blast at least minHpAfter, and target
 * damage at least minTargetDamage. best then ranks the positions that pass by target damage minus
 * self damage. isLethal only checks whether the damage reaches the target's health plus
 * absorption.
 */
package meteordevelopment.meteorclient.utils.entity;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Predicts explosion outcomes for end crystals against a target.
 */
public final class CrystalPredictor {
    /**
     * maxSelfDamage is an exclusive limit, while minHpAfter and minTargetDamage are inclusive
     * floors; with the defaults, a position dealing exactly 6 to the player is rejected.
     */
    public record Config(float maxSelfDamage, float minTargetDamage, float minHpAfter, boolean considerAbsorption) {
        public static Config defaults() {
            return new Config(6f, 5f, 4f, true);
        }
    }

    public record Result(Vec3 pos, float targetDamage, float selfDamage, float score) {}

    private CrystalPredictor() {}

    public static float selfDamage(Vec3 crystal) {
        if (HuntressClient.mc.player == null || crystal == null) return 0f;
        return DamageUtils.crystalDamage(HuntressClient.mc.player, crystal);
    }

    public static float targetDamage(LivingEntity target, Vec3 crystal) {
        if (target == null || crystal == null) return 0f;
        return DamageUtils.crystalDamage(target, crystal);
    }

    public static float effectiveHp(boolean considerAbsorption) {
        // Without a player this yields 0, so with a positive minHpAfter every health check that
        // subtracts self damage from it fails.
        if (HuntressClient.mc.player == null) return 0f;
        float hp = HuntressClient.mc.player.getHealth();
        if (considerAbsorption) hp += HuntressClient.mc.player.getAbsorptionAmount();
        return hp;
    }

    public static boolean isSafe(LivingEntity target, Vec3 pos, Config cfg) {
        if (HuntressClient.mc.player == null || target == null || pos == null) return false;
        float self = selfDamage(pos);
        if (self >= cfg.maxSelfDamage) return false;
        // Example with defaults: 8 health, no absorption and 5 self damage leaves 3, below the
        // floor of 4, so the position is rejected even though 5 is under the cap of 6.
        if (effectiveHp(cfg.considerAbsorption) - self < cfg.minHpAfter) return false;
        if (targetDamage(target, pos) < cfg.minTargetDamage) return false;
        return true;
    }

    public static Result best(LivingEntity target, Iterable<Vec3> candidates, Config cfg) {
        if (target == null || candidates == null) return null;
        Result best = null;
        // Read once before the loop because it does not depend on the candidate position.
        float hp = effectiveHp(cfg.considerAbsorption);
        for (Vec3 pos : candidates) {
            if (pos == null) continue;
            float self = selfDamage(pos);
            if (self >= cfg.maxSelfDamage) continue;
            if (hp - self < cfg.minHpAfter) continue;
            float tgt = targetDamage(target, pos);
            if (tgt < cfg.minTargetDamage) continue;
            float score = tgt - self;
            // Example: target 12 and self 4 scores 8; a later candidate also scoring 8 does not
            // replace it because the comparison is strict, so the first of equal scores is kept.
            if (best == null || score > best.score) best = new Result(pos, tgt, self, score);
        }
        return best;
    }

    public static boolean isLethal(LivingEntity target, Vec3 pos) {
        // Takes no Config, so self damage plays no part, and the target's absorption always counts
        // toward its health.
        if (target == null || pos == null) return false;
        float tgt = targetDamage(target, pos);
        float tgtHp = target.getHealth() + target.getAbsorptionAmount();
        return tgt >= tgtHp;
    }
}
