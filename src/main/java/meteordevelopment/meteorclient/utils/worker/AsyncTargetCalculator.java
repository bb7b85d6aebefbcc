/*
 * Keeps a regularly refreshed, sorted list of nearby living entities and the attack damage against
 * each, so other threads can read it without recomputing. start schedules updateTargets on the
 * WorkerPool every 50 ms. Each run copies the level's entities on the game thread, filters them by
 * predicate and range, records damage, sorts by the chosen SortPriority, and publishes the result
 * into volatile fields that the getters read. configure changes the filter and sort for later
 * runs, and stop cancels the schedule and empties the caches. Two further methods submit one-off
 * crystal damage calculations to the same pool and return futures.
 */
package meteordevelopment.meteorclient.utils.worker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.utils.entity.DamageUtils;
import meteordevelopment.meteorclient.utils.entity.SortPriority;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class AsyncTargetCalculator {
    /**
     * Created on the first call to get and reused afterwards.
     */
    private static AsyncTargetCalculator INSTANCE;

    /**
     * Written by the worker thread and read by callers on other threads; volatile makes each newly
     * assigned reference visible to them.
     */
    private volatile Entity cachedBestTarget = null;
    /**
     * Replaced by a fresh list on each update rather than changed in place, so a reader holding
     * the old reference still sees a complete list.
     */
    private volatile List<Entity> cachedTargets = new ArrayList<>();
    private volatile Map<BlockPos, Double> cachedDamageMap = new ConcurrentHashMap<>();
    /**
     * Holds, for each current target, the value DamageUtils.getAttackDamage gave at the last
     * update.
     */
    private volatile Map<Entity, Double> cachedEntityDamage = new ConcurrentHashMap<>();

    /**
     * Measured in blocks from the player's eye position; the default predicate accepts every
     * entity.
     */
    private double range = 6.0;
    private Predicate<Entity> targetPredicate = entity -> true;
    private SortPriority sortPriority = SortPriority.LowestHealth;

    private ScheduledFuture<?> updateTask;
    private long lastUpdateTime = 0;
    /**
     * One game tick at 20 ticks per second; isCacheFresh allows twice this, 100 ms.
     */
    private static final long UPDATE_INTERVAL_MS = 50;

    private AsyncTargetCalculator() {
    }

    public static AsyncTargetCalculator get() {
        if (INSTANCE == null) {
            INSTANCE = new AsyncTargetCalculator();
        }
        return INSTANCE;
    }

    public void start() {
        // A second start while the task is still live returns early, so only one schedule runs.
        if (updateTask != null && !updateTask.isCancelled()) {
            return;
        }

        updateTask = WorkerPool.get().scheduleAtFixedRate(
            this::updateTargets,
            0,
            UPDATE_INTERVAL_MS,
            TimeUnit.MILLISECONDS
        );

    }

    public void stop() {
        if (updateTask != null) {
            // Passing false lets a run that is already in progress finish instead of interrupting
            // it.
            updateTask.cancel(false);
            updateTask = null;
        }
        clearCache();
    }

    /**
     * Takes effect from the next scheduled run.
     */
    public void configure(double range, Predicate<Entity> predicate, SortPriority priority) {
        this.range = range;
        this.targetPredicate = predicate;
        this.sortPriority = priority;
    }

    private void updateTargets() {
        // The run does nothing while there is no player or level, for example outside a world.
        if (HuntressClient.mc.player == null || HuntressClient.mc.level == null) return;

        try {
            List<Entity> targets = new ArrayList<>();
            Vec3 playerPos = HuntressClient.mc.player.getEyePosition();

            // The level's entities are copied on the game thread, which adds and removes them.
            List<Entity> entities = CompletableFuture.supplyAsync(() -> {
                List<Entity> list = new ArrayList<>();
                HuntressClient.mc.level.entitiesForRendering().forEach(list::add);
                return list;
            }, HuntressClient.mc::execute).get();

            for (Entity entity : entities) {
                if (entity == HuntressClient.mc.player) continue;
                if (!(entity instanceof LivingEntity)) continue;
                if (!targetPredicate.test(entity)) continue;

                // A target at exactly range is kept, because only distance > range is rejected:
                // with range 6.0, a distance of 6.0 stays and 6.01 is dropped.
                double distance = entity.position().distanceTo(playerPos);
                if (distance > range) continue;

                targets.add(entity);

                if (entity instanceof LivingEntity living) {
                    double damage = calculateDamage(living);
                    cachedEntityDamage.put(entity, damage);
                }
            }

            // Entities no longer in range or in the world drop out of the damage cache.
            cachedEntityDamage.keySet().retainAll(targets);
            // Index 0 after sorting becomes the best target.
            targets.sort(getComparator());

            cachedTargets = new ArrayList<>(targets);
            cachedBestTarget = targets.isEmpty() ? null : targets.get(0);
            // isCacheFresh measures age from this timestamp.
            lastUpdateTime = System.currentTimeMillis();
        } catch (Exception e) {
            // errors are ignored
        }
    }

    private double calculateDamage(LivingEntity entity) {
        // Returns 0.0 both when there is no player and when DamageUtils throws.
        if (HuntressClient.mc.player == null) return 0.0;

        try {
            return DamageUtils.getAttackDamage(HuntressClient.mc.player, entity);
        } catch (Exception e) {
            return 0.0;
        }
    }


    /**
     * The crystal is taken at the centre of the block. Non-living entities are left out of the
     * result, and an entity whose calculation throws maps to 0.0.
     */
    public Future<Map<Entity, Double>> calculateCrystalDamageAsync(BlockPos crystalPos, List<Entity> targets) {
        return WorkerPool.get().submit(() -> {
            Map<Entity, Double> damages = new HashMap<>();
            Vec3 crystalVec = Vec3.atCenterOf(crystalPos);

            for (Entity entity : targets) {
                if (entity instanceof LivingEntity living) {
                    try {
                        double damage = DamageUtils.crystalDamage(living, crystalVec);
                        damages.put(entity, damage);
                    } catch (Exception e) {
                        damages.put(entity, 0.0);
                    }
                }
            }

            return damages;
        });
    }

    /**
     * For each position, sums crystal damage over all living targets and keeps the highest sum
     * that also reaches minDamage, or returns null. The strict > keeps the earlier position on
     * ties: with sums 4, 7, 7 and minDamage 5, the second position wins. Since bestDamage starts
     * at 0, a sum of 0 is never chosen.
     */
    public Future<BlockPos> findBestCrystalPositionAsync(
        List<BlockPos> positions,
        List<Entity> targets,
        double minDamage) {

        return WorkerPool.get().submit(() -> {
            BlockPos bestPos = null;
            double bestDamage = 0.0;

            for (BlockPos pos : positions) {
                Vec3 crystalVec = Vec3.atCenterOf(pos);
                double totalDamage = 0.0;

                for (Entity entity : targets) {
                    if (entity instanceof LivingEntity living) {
                        try {
                            double damage = DamageUtils.crystalDamage(living, crystalVec);
                            totalDamage += damage;
                        } catch (Exception e) {
                        }
                    }
                }

                if (totalDamage >= minDamage && totalDamage > bestDamage) {
                    bestDamage = totalDamage;
                    bestPos = pos;
                }
            }

            return bestPos;
        });
    }

    /**
     * Every comparator sorts ascending, so the Highest variants negate their key. Non-living
     * entities get Float.MAX_VALUE and sort last in both health orders.
     */
    private Comparator<Entity> getComparator() {
        return switch (sortPriority) {
            case LowestHealth -> Comparator.comparingDouble(e -> {
                if (e instanceof LivingEntity living) {
                    return living.getHealth();
                }
                return Float.MAX_VALUE;
            });
            case HighestHealth -> Comparator.comparingDouble(e -> {
                if (e instanceof LivingEntity living) {
                    return -living.getHealth();
                }
                return Float.MAX_VALUE;
            });
            case LowestDistance -> Comparator.comparingDouble(e ->
                e.position().distanceTo(HuntressClient.mc.player.getEyePosition())
            );
            case HighestDistance -> Comparator.comparingDouble(e ->
                -e.position().distanceTo(HuntressClient.mc.player.getEyePosition())
            );
            case ClosestAngle -> Comparator.comparingDouble(e -> {
                Vec3 diff = e.position().subtract(HuntressClient.mc.player.getEyePosition());
                // Subtracting 90 degrees turns the atan2 angle into Minecraft's yaw convention.
                // The loop brings a difference above 180 back down: 350 becomes -10, and abs then
                // gives 10.
                float yaw = (float) Math.toDegrees(Math.atan2(diff.z, diff.x)) - 90.0f;
                float yawDiff = Math.abs(HuntressClient.mc.player.getYRot() - yaw);
                while (yawDiff > 180.0f) yawDiff -= 360.0f;
                return Math.abs(yawDiff);
            });
        };
    }

    public Entity getBestTarget() {
        return cachedBestTarget;
    }

    public List<Entity> getTargets() {
        // Returns a copy, so callers cannot change the published list.
        return new ArrayList<>(cachedTargets);
    }

    public double getCachedDamage(Entity entity) {
        // Entities that are not among the current targets report 0.0.
        return cachedEntityDamage.getOrDefault(entity, 0.0);
    }

    public boolean isCacheFresh() {
        // Fresh means within 100 ms of the last completed update. Before the first update,
        // lastUpdateTime is 0, so this is false.
        return System.currentTimeMillis() - lastUpdateTime < UPDATE_INTERVAL_MS * 2;
    }

    public void clearCache() {
        cachedBestTarget = null;
        cachedTargets.clear();
        cachedDamageMap.clear();
        cachedEntityDamage.clear();
    }
}
