package meteordevelopment.meteorclient.utils.performance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.friends.Friends;
import meteordevelopment.meteorclient.utils.entity.EntityUtils;
import meteordevelopment.meteorclient.utils.entity.fakeplayer.FakePlayerEntity;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * Entity query caching system.
 * 
 * Features:
 * - Cached entity lists updated per-frame (not per-query)
 * - Typed entity caches for players, hostiles, passives, etc.
 * - Friend filtering built-in
 */
public class EntityCache {
    /**
     * Holds only static state and methods, so instances are never needed.
     */
    private EntityCache() {}

    // Cached entity lists - updated once per frame
    private static final List<Entity> allEntities = new ArrayList<>();
    private static final List<LivingEntity> livingEntities = new ArrayList<>();
    private static final List<Player> players = new ArrayList<>();
    private static final List<Player> attackablePlayers = new ArrayList<>();
    private static final List<Monster> hostiles = new ArrayList<>();
    private static final List<AgeableMob> passives = new ArrayList<>();
    private static final List<EndCrystal> crystals = new ArrayList<>();

    // Unmodifiable views to prevent external modification
    private static final List<Entity> allEntitiesView = Collections.unmodifiableList(allEntities);
    /**
     * These views read the lists above directly, so a view kept by a caller is emptied and
     * refilled by every later rebuild. It is never a snapshot.
     */
    private static final List<LivingEntity> livingEntitiesView = Collections.unmodifiableList(livingEntities);
    private static final List<Player> playersView = Collections.unmodifiableList(players);
    private static final List<Player> attackablePlayersView = Collections.unmodifiableList(attackablePlayers);
    private static final List<Monster> hostilesView = Collections.unmodifiableList(hostiles);
    private static final List<AgeableMob> passivesView = Collections.unmodifiableList(passives);
    private static final List<EndCrystal> crystalsView = Collections.unmodifiableList(crystals);

    // Cache validity
    private static long lastUpdateFrame = -1;
    /**
     * Equals allEntities.size() after each complete rebuild. It is 0 after clear().
     */
    private static int entityCount = 0;
    /**
     * A plain static flag that blocks re-entry on the same thread. It is not a lock between
     * threads.
     */
    private static boolean updating = false;

    /**
     * Updates all entity caches, at most once per frame.
     */
    public static void update() {
        // With no level or player, every list is emptied and lastUpdateFrame goes back to -1, so
        // the next call with a world present always rebuilds.
        if (HuntressClient.mc.level == null || HuntressClient.mc.player == null) {
            clear();
            return;
        }

        // Skip if already updated this frame or re-entered
        long currentFrame = System.currentTimeMillis() / 50; // Approximate frame number
        // A "frame" here is a 50 ms wall-clock bucket, not a rendered frame. Calls at 1000 ms and
        // 1049 ms both fall in bucket 20, so the second one is skipped. A call at 1050 ms
        // rebuilds.
        if (currentFrame == lastUpdateFrame) return;
        // A nested call during a rebuild returns at once and leaves the caller with the partly
        // filled lists.
        if (updating) return;
        updating = true;

        // The finally block always clears the flag, even if iteration or a friend check throws.
        // Otherwise every later update would be skipped. After a throw lastUpdateFrame stays old,
        // so the next call retries.
        try {
            // Clear all lists
            allEntities.clear();
            livingEntities.clear();
            players.clear();
            attackablePlayers.clear();
            hostiles.clear();
            passives.clear();
            crystals.clear();

            // Single pass through all entities
            for (Entity entity : HuntressClient.mc.level.entitiesForRendering()) {
                // The local player is left out of every list and out of entityCount.
                if (entity == null || entity == HuntressClient.mc.player) continue;

                allEntities.add(entity);

                if (entity instanceof LivingEntity livingEntity) {
                    livingEntities.add(livingEntity);

                    // The else-if chain puts each living entity into at most one of players,
                    // hostiles or passives.
                    if (entity instanceof Player player) {
                        players.add(player);

                        // Check if player is attackable
                        if (isAttackablePlayer(player)) {
                            attackablePlayers.add(player);
                        }
                    } else if (entity instanceof Monster monster) {
                        hostiles.add(monster);
                    } else if (entity instanceof AgeableMob ageableMob) {
                        passives.add(ageableMob);
                    }
                } else if (entity instanceof EndCrystal crystal) {
                    crystals.add(crystal);
                }
            }

            entityCount = allEntities.size();
            lastUpdateFrame = currentFrame;
        } finally {
            updating = false;
        }
    }

    /**
     * Clears all caches.
     */
    public static void clear() {
        allEntities.clear();
        livingEntities.clear();
        players.clear();
        attackablePlayers.clear();
        hostiles.clear();
        passives.clear();
        crystals.clear();
        lastUpdateFrame = -1;
        entityCount = 0;
    }

    /**
     * Checks if a player is attackable (not a friend, not dead, survival/adventure mode).
     */
    private static boolean isAttackablePlayer(Player player) {
        // An entity counts as dead here if either check says so.
        if (player.isDeadOrDying() || player.getHealth() <= 0) return false;
        if (player instanceof FakePlayerEntity fakePlayer && fakePlayer.noHit) return false;
        if (!Friends.get().shouldAttack(player)) return false;

        // Any mode other than survival or adventure excludes the player. This includes creative,
        // spectator and a null result.
        GameType gameMode = EntityUtils.getGameMode(player);
        return gameMode == GameType.SURVIVAL || gameMode == GameType.ADVENTURE;
    }

    // ==================== Public Access Methods ====================

    /**
     * Gets all entities in the world.
     */
    public static List<Entity> getAllEntities() {
        // Every getter triggers update(), so repeated calls within one 50 ms bucket cost only the
        // bucket check.
        update();
        return allEntitiesView;
    }

    /**
     * Gets all living entities.
     */
    public static List<LivingEntity> getLivingEntities() {
        update();
        return livingEntitiesView;
    }

    /**
     * Gets all players.
     */
    public static List<Player> getPlayers() {
        update();
        return playersView;
    }

    /**
     * Gets all attackable players (not friends, alive, survival/adventure).
     */
    public static List<Player> getAttackablePlayers() {
        update();
        return attackablePlayersView;
    }

    /**
     * Gets all hostile mobs.
     */
    public static List<Monster> getHostiles() {
        update();
        return hostilesView;
    }

    /**
     * Gets all passive mobs.
     */
    public static List<AgeableMob> getPassives() {
        update();
        return passivesView;
    }

    /**
     * Gets all ender crystals.
     */
    public static List<EndCrystal> getCrystals() {
        update();
        return crystalsView;
    }

    /**
     * Gets crystals within a certain range of the player.
     */
    public static List<EndCrystal> getCrystalsInRange(double range) {
        // Returns a new list that the caller owns. Distances are compared squared and the edge is
        // inclusive: range 6 gives a limit of 36. A negative range acts like its absolute value.
        update();
        List<EndCrystal> result = new ArrayList<>();
        double rangeSq = range * range;

        for (EndCrystal crystal : crystals) {
            if (crystal.distanceToSqr(HuntressClient.mc.player) <= rangeSq) {
                result.add(crystal);
            }
        }

        return result;
    }

    /**
     * Gets the total entity count.
     */
    public static int getEntityCount() {
        update();
        return entityCount;
    }

    // ==================== Filtered Access Methods ====================

    /**
     * Gets attackable players within range.
     */
    public static List<Player> getAttackablePlayersInRange(double range) {
        // Same rule as getCrystalsInRange: squared, inclusive, and a new list each call.
        update();
        List<Player> result = new ArrayList<>();
        double rangeSq = range * range;

        for (Player player : attackablePlayers) {
            if (player.distanceToSqr(HuntressClient.mc.player) <= rangeSq) {
                result.add(player);
            }
        }

        return result;
    }

    /**
     * Gets living entities within range that match the predicate.
     */
    public static List<LivingEntity> getLivingEntitiesInRange(double range, Predicate<LivingEntity> predicate) {
        update();
        List<LivingEntity> result = new ArrayList<>();
        double rangeSq = range * range;

        for (LivingEntity entity : livingEntities) {
            // Distance is tested first, so the predicate only runs for entities in range.
            if (entity.distanceToSqr(HuntressClient.mc.player) <= rangeSq && predicate.test(entity)) {
                result.add(entity);
            }
        }

        return result;
    }

    /**
     * Gets the closest attackable player to the player entity.
     */
    public static Player getClosestAttackablePlayer(double maxRange) {
        update();
        Player closest = null;
        // The comparison is strict, so a player at exactly maxRange is never returned, unlike the
        // inclusive range lists. On ties the earlier player in the list is kept. Returns null when
        // none qualify.
        double closestDistSq = maxRange * maxRange;

        for (Player player : attackablePlayers) {
            double distSq = player.distanceToSqr(HuntressClient.mc.player);
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = player;
            }
        }

        return closest;
    }

    // ==================== Cache Status ====================

    /**
     * Checks if the cache needs updating.
     */
    public static boolean isStale() {
        // Checks only the player, not the level, and never triggers a rebuild.
        if (HuntressClient.mc.player == null) return true;
        long currentFrame = System.currentTimeMillis() / 50;
        return currentFrame != lastUpdateFrame;
    }

    /**
     * Gets the last update frame number.
     */
    public static long getLastUpdateFrame() {
        // -1 means never built, or cleared since.
        return lastUpdateFrame;
    }
}
