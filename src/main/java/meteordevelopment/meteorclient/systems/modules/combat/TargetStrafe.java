package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.anticheat.AntiCheatBypass;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.meteorclient.utils.prediction.PredictionEngine;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class TargetStrafe extends Module {
    private final SettingGroup sgGeneral    = settings.getDefaultGroup();
    private final SettingGroup sgMovement   = settings.createGroup("Movement");
    private final SettingGroup sgPrediction = settings.createGroup("Prediction");

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Target detection range.")
        .defaultValue(6)
        .min(1)
        .sliderMax(10)
        .build()
    );

    private final Setting<Double> optimalDistance = sgGeneral.add(new DoubleSetting.Builder()
        .name("optimal-distance")
        .description("Optimal distance to maintain from target.")
        .defaultValue(2.5)
        .min(1)
        .sliderMax(5)
        .build()
    );

    private final Setting<Boolean> onlyWhileAttacking = sgGeneral.add(new BoolSetting.Builder()
        .name("only-while-attacking")
        .description("Only strafe when actively in combat.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> useCoordinatorTarget = sgGeneral.add(new BoolSetting.Builder()
        .name("use-coordinator-target")
        .description("Use target from module coordinator.")
        .defaultValue(true)
        .build()
    );

    private final Setting<SortPriority> priority = sgGeneral.add(new EnumSetting.Builder<SortPriority>()
        .name("target-priority")
        .description("How to select targets.")
        .defaultValue(SortPriority.ClosestAngle)
        .visible(() -> !useCoordinatorTarget.get())
        .build()
    );

    private final Setting<Double> strafeSpeed = sgMovement.add(new DoubleSetting.Builder()
        .name("strafe-speed")
        .description("Speed multiplier for strafing.")
        .defaultValue(1.0)
        .min(0.1)
        .sliderMax(2)
        .build()
    );

    private final Setting<StrafeDirection> direction = sgMovement.add(new EnumSetting.Builder<StrafeDirection>()
        .name("direction")
        .description("Strafe direction.")
        .defaultValue(StrafeDirection.Auto)
        .build()
    );

    private final Setting<Boolean> avoidObstacles = sgMovement.add(new BoolSetting.Builder()
        .name("avoid-obstacles")
        .description("Reverse direction when hitting obstacles.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> maintainDistance = sgMovement.add(new BoolSetting.Builder()
        .name("maintain-distance")
        .description("Adjust movement to maintain optimal distance.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> jump = sgMovement.add(new BoolSetting.Builder()
        .name("jump")
        .description("Jump while strafing for crits.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Integer> jumpDelay = sgMovement.add(new IntSetting.Builder()
        .name("jump-delay")
        .description("Ticks between jumps.")
        .defaultValue(4)
        .min(0)
        .sliderMax(20)
        .visible(jump::get)
        .build()
    );

    private final Setting<Boolean> usePrediction = sgPrediction.add(new BoolSetting.Builder()
        .name("use-prediction")
        .description("Use movement prediction for better positioning.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> predictionTicks = sgPrediction.add(new IntSetting.Builder()
        .name("prediction-ticks")
        .description("Ticks to predict ahead.")
        .defaultValue(3)
        .min(1)
        .sliderMax(10)
        .visible(usePrediction::get)
        .build()
    );

    private final Setting<Boolean> adaptiveStrafe = sgPrediction.add(new BoolSetting.Builder()
        .name("adaptive-strafe")
        .description("Adjust strafe pattern based on target movement.")
        .defaultValue(true)
        .visible(usePrediction::get)
        .build()
    );

    private Entity target = null;
    private int strafeDir = 1;
    private int jumpTimer = 0;
    private int obstacleTimer = 0;
    private boolean wasColliding = false;

    public TargetStrafe() {
        super(Categories.Combat, "target-strafe", "Strafes around targets during combat with prediction support.");
    }

    @Override
    public void onActivate() {
        target = null;
        strafeDir = 1;
        jumpTimer = 0;
        obstacleTimer = 0;
        wasColliding = false;
    }

    @Override
    public void onDeactivate() {
        target = null;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null) return;

        // Check if we should be active
        if (onlyWhileAttacking.get() && !ModuleCoordinator.isInCombat()) {
            target = null;
            return;
        }

        // Find target
        findTarget();

        if (target == null || !target.isAlive()) return;

        // Perform strafe
        performStrafe();
    }

    private void findTarget() {
        if (useCoordinatorTarget.get()) {
            Entity coordTarget = ModuleCoordinator.getTarget();
            if (coordTarget != null && isValidTarget(coordTarget)) {
                target = coordTarget;
                return;
            }
        }

        target = TargetUtils.getPlayerTarget(range.get(), priority.get());
    }

    private boolean isValidTarget(Entity entity) {
        if (entity == null || !entity.isAlive()) return false;
        if (entity == mc.player) return false;

        if (!(entity instanceof LivingEntity)) return false;

        double dist = mc.player.distanceTo(entity);
        if (dist > range.get()) return false;

        if (entity instanceof Player player) {
            if (player.isCreative() || player.isSpectator()) return false;
            if (!Friends.get().shouldAttack(player)) return false;
        }

        return true;
    }

    private void performStrafe() {
        // Get predicted target position for better strafing
        Vec3 targetPos;

        if (usePrediction.get()) {
            targetPos = PredictionEngine.predictPosition(target, predictionTicks.get());

            // Adaptive strafe adjusts direction based on target's movement pattern
            if (adaptiveStrafe.get()) {
                var pattern = PredictionEngine.analyzeMovement(target);

                // If target is strafing, pick our direction from their sideways velocity
                if (pattern.type() == PredictionEngine.MovementType.STRAFING) {
                    Vec3 targetVel = target.getDeltaMovement();
                    Vec3 toTarget = target.position().subtract(mc.player.position());
                    Vec3 perpendicular = new Vec3(-toTarget.z, 0, toTarget.x).normalize();
                    double dot = targetVel.dot(perpendicular);

                    if (Math.abs(dot) > 0.05 && obstacleTimer == 0) {
                        strafeDir = dot > 0 ? -1 : 1;
                    }
                }

                // Aggressive target closing in: no extra handling
                if (pattern.isAggressive()) {
                    if (mc.player.distanceTo(target) < optimalDistance.get() - 0.5) {
                    }
                }
            }
        } else {
            targetPos = target.position();
        }

        double distance = mc.player.position().distanceTo(targetPos);
        Vec3 toTarget = targetPos.subtract(mc.player.position()).normalize();

        // Apply direction-based bias
        if (direction.get() == StrafeDirection.Auto) {
            if (avoidObstacles.get() && mc.player.horizontalCollision) {
                if (!wasColliding) {
                    strafeDir = -strafeDir;
                    obstacleTimer = 20;
                }
                wasColliding = true;
            } else {
                wasColliding = false;
                if (obstacleTimer > 0) obstacleTimer--;
            }
        } else {
            strafeDir = direction.get() == StrafeDirection.Right ? 1 : -1;
        }

        // Calculate strafe vector (perpendicular to target direction)
        Vec3 strafeVector = new Vec3(-toTarget.z * strafeDir, 0, toTarget.x * strafeDir);

        // Calculate movement components
        double distanceComponent = 0;
        if (maintainDistance.get()) {
            double optDist = optimalDistance.get();
            if (distance < optDist - 0.3) {
                // Too close, back up
                distanceComponent = -0.5;
            } else if (distance > optDist + 0.3) {
                // Too far, move towards
                distanceComponent = 0.5;
            }
        }

        // Combine strafe and distance maintenance
        Vec3 finalMovement = strafeVector.scale(strafeSpeed.get()).add(toTarget.scale(distanceComponent));

        // Apply movement
        applyMovement(finalMovement);

        // Jump logic
        if (jump.get()) {
            if (jumpTimer <= 0 && mc.player.onGround()) {
                mc.player.jumpFromGround();
                jumpTimer = AntiCheatBypass.randomizeDelay(jumpDelay.get());
            } else {
                jumpTimer--;
            }
        }
    }

    private void applyMovement(Vec3 movement) {
        // Normalize and apply with proper speed
        if (movement.lengthSqr() > 0) {
            movement = movement.normalize().scale(strafeSpeed.get() * 0.2); // 0.2 is base speed
        }

        // Apply to player velocity
        Vec3 velocity = mc.player.getDeltaMovement();
        double newX = velocity.x + movement.x;
        double newZ = velocity.z + movement.z;

        // Cap horizontal speed
        double maxSpeed = mc.player.isSprinting() ? 0.3 : 0.22;
        double horizontalSpeed = Math.sqrt(newX * newX + newZ * newZ);

        if (horizontalSpeed > maxSpeed) {
            double scale = maxSpeed / horizontalSpeed;
            newX *= scale;
            newZ *= scale;
        }

        mc.player.setDeltaMovement(newX, velocity.y, newZ);
    }

    public Entity getTarget() {
        return target;
    }

    @Override
    public String getInfoString() {
        return target != null ? EntityUtils.getName(target) : null;
    }

    public enum StrafeDirection {
        Auto,
        Right,
        Left
    }
}
