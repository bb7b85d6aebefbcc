package meteordevelopment.meteorclient.utils.entity;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TrajectoryPredictor {
    // Physics constants for entity movement
    private static final double GROUND_FRICTION = 0.91; // Horizontal friction on ground
    private static final double AIR_FRICTION = 0.98; // Horizontal friction in air
    private static final double GRAVITY = 0.08; // Gravity acceleration per tick
    private static final double WATER_FRICTION = 0.8; // Movement friction in water
    private static final double LAVA_FRICTION = 0.5; // Movement friction in lava

    private TrajectoryPredictor() {
    }

    /**
     * Predicts where an entity will be after a given number of ticks.
     * Based on current velocity and physics.
     */
    public static Vec3 predictPosition(Entity entity, int ticks) {
        // Zero or negative ticks return the current position, and a null entity returns Vec3.ZERO.
        if (entity == null || ticks <= 0) return entity != null ? entity.position() : Vec3.ZERO;

        Vec3 pos = entity.position();
        Vec3 vel = entity.getDeltaMovement();

        // Each tick applies friction, then gravity, then movement. The environment flags come from
        // the entity's current state and are not re-checked along the predicted path. Example in
        // air: x velocity 1.0 moves 0.98 + 0.9604 = 1.9404 over 2 ticks.
        for (int i = 0; i < ticks; i++) {
            // Apply friction
            vel = applyFriction(entity, vel);

            // Apply gravity (if entity is affected by it)
            vel = applyGravity(entity, vel);

            // Move to next position
            pos = pos.add(vel);
        }

        return pos;
    }

    /**
     * Predicts where to aim for a projectile to hit a moving entity.
     * Accounts for projectile travel time and entity movement.
     */
    public static Vec3 predictAimPoint(Entity entity, double projectileSpeed) {
        if (entity == null || HuntressClient.mc.player == null)
            return entity != null ? entity.position() : Vec3.ZERO;

        Vec3 playerPos = HuntressClient.mc.player.getEyePosition();
        // Aims at mid-height of the bounding box.
        Vec3 targetPos = entity.position().add(0, entity.getBbHeight() * 0.5, 0);
        double distance = playerPos.distanceTo(targetPos);

        // Iterative solving for prediction
        int maxIterations = 5;
        int predictTicks = 0;

        for (int i = 0; i < maxIterations; i++) {
            // Calculate travel time based on current estimate
            predictTicks = (int) Math.ceil(distance / projectileSpeed);
            predictTicks = Math.max(1, Math.min(predictTicks, 40)); // Clamp to reasonable range

            // Predict where entity will be
            Vec3 predictedPos = predictPosition(entity, predictTicks);
            predictedPos = predictedPos.add(0, entity.getBbHeight() * 0.5, 0); // Aim for center

            // Recalculate distance
            double newDistance = playerPos.distanceTo(predictedPos);

            // Check convergence
            if (Math.abs(newDistance - distance) < 0.1) {
                return predictedPos;
            }

            distance = newDistance;
            targetPos = predictedPos;
        }

        // After 5 passes without converging, returns the last center-height prediction.
        return targetPos;
    }

    /**
     * Calculates optimal aim point for arrow based on charge level and target movement.
     */
    public static Vec3 predictArrowAimPoint(Entity entity, float bowCharge) {
        if (entity == null || HuntressClient.mc.player == null)
            return entity != null ? entity.position() : Vec3.ZERO;

        // Calculate arrow velocity based on charge
        // Full charge = 3.0 blocks/tick, partial = less
        double arrowSpeed = ARROW_SPEED * Mth.clamp(bowCharge, 0.1, 1.0);

        // Predict target position
        Vec3 predictedPos = predictAimPoint(entity, arrowSpeed);

        // Account for gravity drop
        Vec3 playerPos = HuntressClient.mc.player.getEyePosition();
        double distance = playerPos.distanceTo(predictedPos);
        // Travel time here is not clamped to 40, unlike in predictAimPoint.
        int travelTicks = (int) Math.ceil(distance / arrowSpeed);

        // Raise the aim point by the drop accumulated over the travel time
        double gravityDrop = calculateGravityDrop(travelTicks, 0.05); // Arrows have gravity of ~0.05
        predictedPos = predictedPos.add(0, gravityDrop, 0);

        return predictedPos;
    }

    /**
     * Calculates how much a projectile drops due to gravity over time.
     */
    public static double calculateGravityDrop(int ticks, double gravity) {
        // Sum of gravity acceleration over time
        // drop = 0.5 * g * t^2 (physics formula)
        // but with tick-based integration:
        double drop = 0;
        double velocity = 0;

        // Each tick adds gravity, damps by 0.99, then accumulates the drop. Example with g 0.05:
        // tick 1 gives 0.0495, tick 2 gives 0.098505, total 0.148005. Zero or negative ticks
        // return 0.
        for (int i = 0; i < ticks; i++) {
            velocity += gravity;
            velocity *= 0.99; // Air resistance
            drop += velocity;
        }

        return drop;
    }

    /**
     * Applies friction based on entity's environment.
     */
    private static Vec3 applyFriction(Entity entity, Vec3 vel) {
        double friction;

        // Water takes precedence over lava, and both take precedence over ground.
        if (entity.isInWater()) {
            friction = WATER_FRICTION;
        } else if (entity.isInLava()) {
            friction = LAVA_FRICTION;
        } else if (entity.onGround()) {
            friction = GROUND_FRICTION;
        } else {
            friction = AIR_FRICTION;
        }

        // Only horizontal components are damped, so vertical speed changes only through gravity.
        return new Vec3(vel.x * friction, vel.y, vel.z * friction);
    }

    /**
     * Applies gravity if entity is affected by it.
     */
    private static Vec3 applyGravity(Entity entity, Vec3 vel) {
        // Gravity is skipped in water, in lava, or with no-gravity set.
        if (!entity.isNoGravity() && !entity.isInWater() && !entity.isInLava()) {
            return new Vec3(vel.x, vel.y - GRAVITY, vel.z);
        }
        return vel;
    }

    /**
     * Predicts a bounding box where entity will be after ticks.
     */
    public static AABB predictBoundingBox(Entity entity, int ticks) {
        Vec3 predictedPos = predictPosition(entity, ticks);
        // entity must be non-null here. The box keeps its size and is only shifted by the
        // predicted offset.
        AABB originalBox = entity.getBoundingBox();

        // Calculate offset from original position
        Vec3 offset = predictedPos.subtract(entity.position());

        return originalBox.move(offset);
    }

    /**
     * Gets the best aim point on an entity's predicted hitbox.
     */
    public static Vec3 getBestAimPoint(Entity entity, int ticks) {
        if (entity == null) return Vec3.ZERO;

        Vec3 predictedPos = predictPosition(entity, ticks);

        double height = entity.getBbHeight();
        // Non-living entities aim at 0.7 of their height and living ones at 0.85.
        double aimHeight = height * 0.7; // Slightly above center for better hits

        if (entity instanceof LivingEntity) {
            aimHeight = height * 0.85; // Aim at upper body for living entities
        }

        return predictedPos.add(0, aimHeight, 0);
    }

    /**
     * Calculates required yaw and pitch to hit a predicted position.
     */
    public static float[] calculateLeadAngles(Entity entity, double projectileSpeed) {
        if (entity == null || HuntressClient.mc.player == null)
            return new float[]{0, 0};

        Vec3 aimPoint = predictAimPoint(entity, projectileSpeed);
        Vec3 eyePos = HuntressClient.mc.player.getEyePosition();

        double diffX = aimPoint.x - eyePos.x;
        double diffY = aimPoint.y - eyePos.y;
        double diffZ = aimPoint.z - eyePos.z;

        double dist = Math.sqrt(diffX * diffX + diffZ * diffZ);

        // Subtracting 90 from atan2(z, x) turns it into yaw where 0 faces +Z. Example: a diff of
        // (0, 0, 1) gives yaw 0. Pitch is negative when the point is above the eye.
        float yaw = (float) Math.toDegrees(Math.atan2(diffZ, diffX)) - 90f;
        float pitch = (float) -Math.toDegrees(Math.atan2(diffY, dist));

        return new float[]{yaw, Mth.clamp(pitch, -90f, 90f)};
    }

    /**
     * Projectile speed constants for common weapons.
     */
    public static final double ARROW_SPEED = 3.0;
    public static final double TRIDENT_SPEED = 2.5;
    public static final double SNOWBALL_SPEED = 1.5;
    public static final double EGG_SPEED = 1.5;
    public static final double ENDER_PEARL_SPEED = 1.5;

    /**
     * Gets the prediction confidence based on entity state.
     * Higher values = more predictable movement.
     */
    public static double getPredictionConfidence(Entity entity) {
        if (entity == null) return 0;

        double confidence = 1.0;

        // Reduce confidence for high velocity
        double speed = entity.getDeltaMovement().length();
        // Speed costs at most 0.3, so speed 1.5 costs 0.15.
        confidence -= Math.min(0.3, speed * 0.1);

        // Reduce confidence for players (more erratic movement)
        if (entity instanceof Player) {
            confidence -= 0.2;
        }

        // Reduce confidence if in air
        if (!entity.onGround()) {
            confidence -= 0.1;
        }

        if (entity.isInWater()) {
            confidence += 0.1; // More predictable in water
        }

        // Example: an airborne player moving fast gives 1 - 0.3 - 0.2 - 0.1 = 0.4, and the floor
        // keeps the result at least 0.1.
        return Mth.clamp(confidence, 0.1, 1.0);
    }

    /**
     * Calculates the exact yaw and pitch needed to look at a world position.
     *
     * @param targetPos The target world position to look at
     * @return float array with [yaw, pitch]
     */
    public static float[] getRotationTo(Vec3 targetPos) {
        if (HuntressClient.mc.player == null || targetPos == null) return new float[]{0, 0};

        Vec3 eyePos = HuntressClient.mc.player.getEyePosition();

        double diffX = targetPos.x - eyePos.x;
        double diffY = targetPos.y - eyePos.y;
        double diffZ = targetPos.z - eyePos.z;

        double dist = Math.sqrt(diffX * diffX + diffZ * diffZ);

        // Uses the same conversion as calculateLeadAngles, so both produce matching rotations.
        float yaw = (float) Math.toDegrees(Math.atan2(diffZ, diffX)) - 90f;
        float pitch = (float) -Math.toDegrees(Math.atan2(diffY, dist));

        return new float[]{yaw, Mth.clamp(pitch, -90f, 90f)};
    }
}
