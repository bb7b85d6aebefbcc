package meteordevelopment.meteorclient.utils.entity;

import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.player.PlayerUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Multi-factor target scoring. {@link #pickBest} takes a candidate list and a
 * {@link Weights} struct; the highest score wins, with a hysteresis margin for
 * the previously chosen target so we don't flip back and forth between ties.
 */
public final class TargetScore {
    /**
     * Each weight multiplies a factor normalized to 0..1. sticky is added flat for the last
     * target. switchHysteresis is a score ratio, not a weight.
     */
    public record Weights(double distance, double health, double angle, double threat, double vulnerability,
                           double sticky, double switchHysteresis) {
        public static Weights defaults() {
            return new Weights(0.30, 0.20, 0.15, 0.10, 0.20, 0.25, 1.2);
        }
    }

    private TargetScore() {}

    /** Score an entity. Higher is better. Returns 0 for unsupported entities. */
    public static double score(Entity e, double range, Entity lastTarget, Weights w) {
        if (!(e instanceof LivingEntity le) || HuntressClient.mc.player == null) return 0.0;

        double dist = Math.sqrt(PlayerUtils.squaredDistanceTo(e));
        // Scores 1 at the player and 0 at or beyond range. The 0.001 floor avoids division by
        // zero. Example: range 6 and dist 3 gives 0.5.
        double distN = 1.0 - Math.min(dist / Math.max(0.001, range), 1.0);

        double hp = le.getHealth();
        double maxHp = le.getMaxHealth();
        // A lower health fraction scores higher, so 5 of 20 gives 0.75.
        double healthN = maxHp <= 0.0 ? 0.0 : 1.0 - Math.min(hp / maxHp, 1.0);

        // Yaw/pitch delta from current aim.
        double dYaw = Math.abs(Mth.wrapDegrees(Rotations.getYaw(e) - HuntressClient.mc.player.getYRot()));
        double dPitch = Math.abs(Rotations.getPitch(e) - HuntressClient.mc.player.getXRot());
        double angleDelta = Math.sqrt(dYaw * dYaw + dPitch * dPitch);
        // Yaw is wrapped to -180..180 before combining. A combined offset of 180 degrees or more
        // scores 0.
        double angleN = 1.0 - Math.min(angleDelta / 180.0, 1.0);

        double threatN = 0.0;
        // Gives 0, 0.5 or 1 depending on distance.
        if (dist < 6.0) threatN += 0.5;
        if (dist < 3.5) threatN += 0.5;

        boolean hasTotem = le instanceof Player p
            && (p.getOffhandItem().is(Items.TOTEM_OF_UNDYING)
                || p.getMainHandItem().is(Items.TOTEM_OF_UNDYING));
        double vulnN = hasTotem ? 0.2 : 1.0;
        int armor = le.getArmorValue();
        // Full armor (20) scales by 0.6. For example, a totem plus full armor gives 0.2 * 0.6 =
        // 0.12.
        vulnN *= (1.0 - Math.min(armor / 20.0, 1.0) * 0.4);

        // Matches by identity, not equality.
        double stickyBonus = (lastTarget != null && e == lastTarget) ? w.sticky : 0.0;

        return w.distance * distN
            + w.health * healthN
            + w.angle * angleN
            + w.threat * threatN
            + w.vulnerability * vulnN
            + stickyBonus;
    }

    public static Entity pickBest(List<? extends Entity> candidates, double range, Entity lastTarget, Weights w) {
        Entity best = null;
        // Starting at 0 means entities scoring 0, such as non-living ones, are never picked. The
        // result is null if nothing scores above 0.
        double bestScore = 0.0;
        double lastScore = 0.0;
        for (Entity e : candidates) {
            double s = score(e, range, lastTarget, w);
            if (s > bestScore) {
                bestScore = s;
                best = e;
            }
            if (e == lastTarget) lastScore = s;
        }
        // Hysteresis: keep the current target unless a candidate beats it by the configured margin.
        if (lastTarget != null && lastTarget.isAlive() && best != lastTarget && lastScore > 0.0) {
            // lastScore already includes the sticky bonus. Example: lastScore 0.5 with factor 1.2
            // means a challenger needs at least 0.6.
            if (bestScore < lastScore * w.switchHysteresis) return lastTarget;
        }
        return best;
    }
}
