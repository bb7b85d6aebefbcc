/*
 * Keeps a short motion history for one entity and turns it into estimates. update pushes each
 * position delta onto a newest-first deque capped at HISTORY and scores sideways direction
 * reversals. recordVelocityUpdate stores a velocity announced by the server, which currentVelocity
 * prefers while it is fresh. predictPosition steps that velocity forward with drag and gravity,
 * and analyzePattern classifies the motion from the recent mean, the acceleration and the reversal
 * score.
 */
package meteordevelopment.meteorclient.utils.prediction;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Movement history of one entity: positions seen each client tick and velocities announced by the
 * server, from which future positions and the movement pattern are estimated.
 */
class EntityPredictionData {
    private static final int HISTORY = 20;

    final int entityId;
    final UUID uuid;

    /** Per-tick velocity samples (position deltas), newest first. */
    private final Deque<Vec3> velocities = new ArrayDeque<>();
    /**
     * Null until the first update, so that first call records no delta, only a position.
     */
    private Vec3 lastPos;
    private Vec3 serverVelocity;
    private long serverVelocityTime;
    private boolean onGround;
    private boolean inWater;
    private boolean living;
    /**
     * lastCross is the previous cross product, whose sign is compared with the new one. yawFlips
     * is a reversal score held in 0..10.
     */
    private double lastCross;
    private int yawFlips;

    EntityPredictionData(int entityId, UUID uuid) {
        this.entityId = entityId;
        this.uuid = uuid;
    }

    void update(Entity entity) {
        Vec3 pos = entity.position();
        if (lastPos != null) {
            velocities.addFirst(pos.subtract(lastPos));
            while (velocities.size() > HISTORY) velocities.removeLast();
        }
        lastPos = pos;
        onGround = entity.onGround();
        inWater = entity.isInWater();
        living = entity instanceof LivingEntity;

        // Count direction reversals of the sideways motion as a sign of strafing.
        if (velocities.size() >= 2) {
            Iterator<Vec3> it = velocities.iterator();
            Vec3 a = it.next(), b = it.next();
            // This is the vertical component of the cross product of the two newest deltas. It is
            // positive when the path turns one way, negative the other way, and near zero when the
            // entity moves straight.
            double cross = a.x * b.z - a.z * b.x;
            double prevCross = lastCross;
            // Example: a cross of +0.02 followed by -0.03 changes sign, so the score rises by one.
            // A cross of zero never counts as a reversal, but the next non-zero cross after it
            // does, because lastCross is then zero.
            if (Math.signum(cross) != 0 && Math.signum(cross) != Math.signum(prevCross)) yawFlips = Math.min(yawFlips + 1, 10);
            else if (yawFlips > 0 && Math.abs(cross) < 1.0e-4) yawFlips--;
            lastCross = cross;
        }
    }

    void recordVelocityUpdate(Vec3 velocity, long timeMs) {
        serverVelocity = velocity;
        serverVelocityTime = timeMs;
    }

    /**
     * Current velocity estimate in blocks per tick: a server-announced velocity younger than
     * 250 ms wins, otherwise the mean of the last three observed deltas.
     */
    Vec3 currentVelocity() {
        if (serverVelocity != null && System.currentTimeMillis() - serverVelocityTime < 250) return serverVelocity;
        return mean(3);
    }

    Vec3 predictPosition(int ticks, double tickRate) {
        if (lastPos == null) return Vec3.ZERO;
        Vec3 v = currentVelocity();
        // Each step is scaled by tickRate/20, clamped to 0.05..1. A rate of 10 gives scale 0.5, so
        // every step moves half as far.
        double scale = Math.max(0.05, Math.min(1.0, tickRate / 20.0));
        double x = lastPos.x, y = lastPos.y, z = lastPos.z;
        double vx = v.x, vy = v.y, vz = v.z;
        double drag = 0.91;
        double gravity = living ? 0.08 : 0.04;
        for (int i = 0; i < ticks; i++) {
            x += vx * scale;
            z += vz * scale;
            // On the ground the vertical speed is neither applied nor pulled down, and no drag
            // applies, so the prediction is a straight line at constant speed.
            if (!onGround) {
                y += vy * scale;
                // Gravity is subtracted before the 0.98 damping. For a living entity, vy 0 becomes
                // (0 - 0.08) * 0.98 = -0.0784 after one tick.
                vy = (vy - gravity) * 0.98;
            }
            vx *= onGround ? 1.0 : drag;
            vz *= onGround ? 1.0 : drag;
        }
        return new Vec3(x, y, z);
    }

    double getAverageSpeed() {
        Vec3 m = mean(velocities.size());
        return Math.sqrt(m.x * m.x + m.z * m.z);
    }

    /** Horizontal speed change between the newest and older halves of the history (blocks/tick²). */
    double getAcceleration() {
        int n = velocities.size();
        if (n < 4) return 0;
        double recent = horizontal(mean(n / 2));
        double older = horizontal(meanRange(n / 2, n));
        // Example: with 10 deltas, the newer five averaging 0.30 horizontally and the older five
        // 0.20 give (0.30 - 0.20) / 5 = 0.02. That is above the 0.005 threshold for accelerating.
        return (recent - older) / (n / 2.0);
    }

    boolean isAccelerating() {
        return getAcceleration() > 0.005;
    }

    boolean isDecelerating() {
        return getAcceleration() < -0.005;
    }

    PredictionEngine.MovementPattern analyzePattern() {
        Vec3 v = mean(Math.min(5, velocities.size()));
        double speed = horizontal(v);
        double accel = getAcceleration();
        Vec3 dir = speed > 1.0e-4 ? new Vec3(v.x, 0, v.z).normalize() : Vec3.ZERO;
        PredictionEngine.MovementType type;
        // The checks run in order. Water wins over everything, and the reversal score decides
        // erratic or strafing before the vertical and speed tests are reached.
        if (inWater) type = PredictionEngine.MovementType.SWIMMING;
        else if (velocities.isEmpty() || (speed < 0.01 && Math.abs(v.y) < 0.01)) type = PredictionEngine.MovementType.STATIONARY;
        else if (yawFlips >= 6) type = PredictionEngine.MovementType.ERRATIC;
        else if (yawFlips >= 3) type = PredictionEngine.MovementType.STRAFING;
        else if (!onGround && v.y > 0.05) type = PredictionEngine.MovementType.JUMPING;
        else if (!onGround && v.y < -0.5) type = PredictionEngine.MovementType.FALLING;
        else if (!onGround && Math.abs(v.y) < 0.01 && speed > 0.05) type = PredictionEngine.MovementType.FLYING;
        else if (speed > 0.2) type = PredictionEngine.MovementType.SPRINTING;
        else type = PredictionEngine.MovementType.WALKING;
        return new PredictionEngine.MovementPattern(type, dir, speed, accel);
    }

    private Vec3 mean(int count) {
        return meanRange(0, count);
    }

    private Vec3 meanRange(int from, int to) {
        double x = 0, y = 0, z = 0;
        int i = 0, n = 0;
        for (Vec3 v : velocities) {
            // i counts from the newest delta, so meanRange(0, k) averages the k newest. An empty
            // range yields zero rather than dividing by zero.
            if (i >= from && i < to) {
                x += v.x;
                y += v.y;
                z += v.z;
                n++;
            }
            i++;
        }
        return n == 0 ? Vec3.ZERO : new Vec3(x / n, y / n, z / n);
    }

    private static double horizontal(Vec3 v) {
        return Math.sqrt(v.x * v.x + v.z * v.z);
    }
}
