/*
 * Holds a single path manager for the process: the first get() picks the Baritone-backed one when
 * the Baritone API class is present and a no-op one otherwise, and later calls return the same
 * instance. The Baritone manager keeps its own mode state (a paused goal, a block set to mine, or
 * an entity filter to follow) alongside Baritone's and subscribes to the event bus so a post-tick
 * counter can re-plan the mining or following goal. Its settings are read from a name=value text
 * file when created and written back only when save() is called.
 */
package meteordevelopment.meteorclient.pathing;

import static meteordevelopment.meteorclient.HuntressClient.mc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import baritone.api.BaritoneAPI;
import baritone.api.IBaritone;
import baritone.api.pathing.goals.Goal;
import baritone.api.pathing.goals.GoalBlock;
import baritone.api.pathing.goals.GoalXZ;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.baritone.BaritoneIntegration;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

/**
 * The path manager the GUI drives. With Baritone present it hands goals to Baritone's custom goal
 * process; mining and following are turned into goals here (nearest matching block, the followed
 * entity's position) and refreshed every second, except while paused by the user or for combat.
 */
public final class PathManagers {
    /**
     * Created lazily by get(); synchronized so concurrent first calls still create one instance.
     */
    private static IPathManager instance;

    private PathManagers() {}

    public static synchronized IPathManager get() {
        if (instance == null) instance = BaritoneUtils.IS_AVAILABLE ? new BaritonePathManager() : new NoPathManager();
        return instance;
    }

    private static final class BaritonePathManager implements IPathManager {
        /**
         * Built, and so loaded from disk, with the manager.
         */
        private final PathSettings settings = new PathSettings();
        /**
         * Non-null means paused: isPathing reports false and onTick stops re-planning until
         * resume.
         */
        private Goal pausedGoal;
        /**
         * At most one of mining and following is non-null, since every method that sets one clears
         * the other.
         */
        private Set<Block> mining;
        private Predicate<Entity> following;
        /**
         * Post-ticks since the last refresh.
         */
        private int refreshTimer;

        BaritonePathManager() {
            // This subscription is what drives onTick.
            HuntressClient.EVENT_BUS.subscribe(this);
        }

        private IBaritone baritone() {
            // Looked up on each call rather than kept in a field.
            return BaritoneAPI.getProvider().getPrimaryBaritone();
        }

        @Override
        public boolean isPathing() {
            try {
                // True while Baritone is pathing or a mine or follow mode is set, even between
                // refreshes when Baritone is idle; a pause overrides both, and any exception from
                // the Baritone lookup reads as not pathing.
                return pausedGoal == null && (baritone().getPathingBehavior().isPathing() || mining != null || following != null);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void stop() {
            // Modes are cleared so the next tick does not set a new goal after the cancel.
            mining = null;
            following = null;
            pausedGoal = null;
            baritone().getPathingBehavior().cancelEverything();
        }

        @Override
        public void pause() {
            // A second pause keeps the goal saved by the first.
            if (pausedGoal != null) return;
            Goal goal = baritone().getCustomGoalProcess().getGoal();
            // Nothing to pause with no goal, or with Baritone idle and no mode set.
            if (goal == null || !baritone().getPathingBehavior().isPathing() && mining == null && following == null) return;
            // Remembered so resume can hand it back; the mine or follow mode stays set while
            // paused.
            pausedGoal = goal;
            baritone().getPathingBehavior().cancelEverything();
        }

        @Override
        public void resume() {
            if (pausedGoal == null) return;
            Goal goal = pausedGoal;
            // Cleared before re-pathing so isPathing and onTick already treat the manager as
            // running.
            pausedGoal = null;
            // For mining or following the next refresh may replace this goal with a newer one.
            baritone().getCustomGoalProcess().setGoalAndPath(goal);
        }

        @Override
        public void moveTo(BlockPos pos) {
            moveTo(pos, false);
        }

        @Override
        public void moveTo(BlockPos pos, boolean ignoreY) {
            mining = null;
            following = null;
            pausedGoal = null;
            // GoalXZ accepts any height in the target column; GoalBlock needs the exact block.
            baritone().getCustomGoalProcess().setGoalAndPath(ignoreY ? new GoalXZ(pos.getX(), pos.getZ()) : new GoalBlock(pos));
        }

        /**
         * Heads far away along the yaw (the game's convention: 0 = +Z, 90 = −X).
         */
        @Override
        public void moveInDirection(float yaw) {
            if (mc.player == null) return;
            double rad = Math.toRadians(yaw);
            int x = (int) Math.floor(mc.player.getX() - Math.sin(rad) * 10_000);
            // Yaw follows the game's convention, e.g. a player at (100, 64, 200) with yaw 90 gets
            // x = floor(100 − 10000) = −9900 and z = 200.
            int z = (int) Math.floor(mc.player.getZ() + Math.cos(rad) * 10_000);
            // Y is 0 because the XZ goal ignores it.
            moveTo(new BlockPos(x, 0, z), true);
        }

        @Override
        public void mine(Block... blocks) {
            following = null;
            pausedGoal = null;
            // Set.of throws IllegalArgumentException on duplicate blocks and NullPointerException
            // on null; no blocks gives an empty set that never matches, though isPathing still
            // reports true.
            mining = Set.of(blocks);
            // Resetting the timer and refreshing now sets the first goal without waiting for the
            // tick counter.
            refreshTimer = 0;
            refresh();
        }

        @Override
        public void follow(Predicate<Entity> filter) {
            mining = null;
            pausedGoal = null;
            following = filter;
            refreshTimer = 0;
            refresh();
        }

        @Override
        public ISettings getSettings() {
            return settings;
        }

        @EventHandler
        private void onTick(TickEvent.Post event) {
            // No mode, a user pause or a combat pause from BaritoneIntegration skips the tick, and
            // the timer does not advance meanwhile.
            if (mining == null && following == null || pausedGoal != null || BaritoneIntegration.isPausedForCombat()) return;
            // Refreshes on the 20th counted tick after a reset: ticks one to 19 return here, the
            // 20th reaches 20 and refreshes.
            if (++refreshTimer < 20) return;
            refreshTimer = 0;
            refresh();
        }

        private void refresh() {
            // With no player or world there is nothing to search.
            if (mc.player == null || mc.level == null) return;
            if (following != null) {
                Entity best = null;
                double bestDist = Double.MAX_VALUE;
                // Picks the nearest living entity other than the player that passes the filter, by
                // squared distance.
                for (Entity e : mc.level.entitiesForRendering()) {
                    if (e == mc.player || !e.isAlive() || !following.test(e)) continue;
                    double d = mc.player.distanceToSqr(e);
                    if (d < bestDist) {
                        bestDist = d;
                        best = e;
                    }
                }
                // Both sides are squared, so a radius of 3 compares against 9; within the radius
                // the current goal is left as it is.
                if (best != null && bestDist > Math.pow(settings.followRadius.get(), 2)) {
                    baritone().getCustomGoalProcess().setGoalAndPath(new GoalBlock(best.blockPosition()));
                }
            } else if (mining != null) {
                BlockPos target = nearestBlock(mining, settings.searchRadius.get());
                // The goal is the position just above the found block, e.g. a block at (10, 12,
                // −4) gives a goal at (10, 13, −4).
                if (target != null) baritone().getCustomGoalProcess().setGoalAndPath(new GoalBlock(target.above()));
            }
        }

        /**
         * Scans a cube of side 2·radius+1 around the player's block, clipped in Y to the world's
         * height and skipping unloaded positions; radius 24 means up to 49 × 49 × 49 = 117,649
         * lookups per call. On equal distances the first position found in x, z, y order is kept,
         * since only a strictly smaller distance replaces it.
         */
        private static BlockPos nearestBlock(Set<Block> blocks, int radius) {
            BlockPos center = mc.player.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            int minY = Math.max(mc.level.getMinY(), center.getY() - radius);
            // Clipping to the world's limits avoids querying heights outside the world.
            int maxY = Math.min(mc.level.getMaxY(), center.getY() + radius);
            for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
                for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                    for (int y = minY; y <= maxY; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        if (!mc.level.isLoaded(pos) || !blocks.contains(mc.level.getBlockState(pos).getBlock())) continue;
                        double dx = x - center.getX(), dy = y - center.getY(), dz = z - center.getZ();
                        // Squared distance between block positions, e.g. an offset of (3, −1, 2)
                        // gives 9 + 1 + 4 = 14.
                        double d = dx * dx + dy * dy + dz * dz;
                        if (d < bestDist) {
                            bestDist = d;
                            best = pos;
                        }
                    }
                }
            }
            return best;
        }
    }

    /**
     * Settings of the path manager, kept in {@code <FOLDER>/path-manager.txt} as name=value lines.
     */
    private static final class PathSettings implements IPathManager.ISettings {
        private final Settings settings = new Settings();
        /**
         * Every setting below goes into this one default group, the only group save() and load()
         * touch.
         */
        private final SettingGroup sgGeneral = settings.getDefaultGroup();

        final Setting<Integer> searchRadius = sgGeneral.add(new IntSetting.Builder()
            .name("mine-search-radius")
            .description("How far around the player mining looks for the wanted blocks.")
            .defaultValue(24)
            .range(4, 64)
            .build()
        );

        final Setting<Integer> followRadius = sgGeneral.add(new IntSetting.Builder()
            .name("follow-radius")
            .description("Following stops walking when this close to the followed entity.")
            .defaultValue(3)
            .range(1, 16)
            .build()
        );

        final Setting<Boolean> allowBreak = sgGeneral.add(new BoolSetting.Builder()
            .name("allow-break")
            .description("Allow breaking blocks while pathing.")
            .defaultValue(true)
            .build()
        );

        final Setting<Boolean> allowPlace = sgGeneral.add(new BoolSetting.Builder()
            .name("allow-place")
            .description("Allow placing blocks while pathing.")
            .defaultValue(true)
            .build()
        );

        final Setting<Boolean> allowSprint = sgGeneral.add(new BoolSetting.Builder()
            .name("allow-sprint")
            .description("Sprint while pathing.")
            .defaultValue(true)
            .build()
        );

        PathSettings() {
            // Loading on construction means settings missing from the file keep their defaults.
            load();
        }

        private Path file() {
            return HuntressClient.FOLDER.toPath().resolve("path-manager.txt");
        }

        @Override
        public Settings get() {
            return settings;
        }

        @Override
        public void save() {
            List<String> lines = new ArrayList<>();
            for (SettingGroup group : settings) {
                // One line per setting, its name and value joined by '=', e.g.
                // "mine-search-radius=24".
                for (Setting<?> s : group) lines.add(s.name + "=" + s.get());
            }
            try {
                // Creates the folder first; Files.write with no open options creates the file or
                // truncates an existing one.
                Files.createDirectories(file().getParent());
                Files.write(file(), lines, StandardCharsets.UTF_8);
            } catch (IOException e) {
                // On failure the error is logged and the settings in memory are kept.
                HuntressClient.LOG.error("Failed to save path manager settings", e);
            }
        }

        private void load() {
            // No file means every setting keeps its default.
            if (!Files.isRegularFile(file())) return;
            try {
                for (String line : Files.readAllLines(file(), StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    // Lines with no '=', or with '=' first and so no name, are skipped; the value
                    // is everything after the first '=', e.g. "follow-radius=5" sets follow-radius
                    // from "5".
                    if (eq <= 0) continue;
                    Setting<?> s = settings.get(line.substring(0, eq));
                    // Names that match no setting are ignored.
                    if (s != null) s.parse(line.substring(eq + 1));
                }
            } catch (IOException | RuntimeException e) {
                // A runtime error, such as one thrown while parsing, ends the loop: settings read
                // before it keep their values and the rest stay at defaults.
                HuntressClient.LOG.error("Failed to load path manager settings", e);
            }
        }
    }

    /**
     * Used when Baritone is absent: nothing paths.
     */
    private static final class NoPathManager implements IPathManager {
        /**
         * An empty Settings whose save does nothing, so the GUI has something to show and call.
         */
        private final IPathManager.ISettings settings = new IPathManager.ISettings() {
            private final Settings empty = new Settings();

            @Override
            public Settings get() {
                return empty;
            }

            @Override
            public void save() {}
        };

        /**
         * Each command is a no-op and isPathing is always false.
         */
        @Override public boolean isPathing() { return false; }
        @Override public void stop() {}
        @Override public void pause() {}
        @Override public void resume() {}
        @Override public void moveTo(BlockPos pos) {}
        @Override public void moveTo(BlockPos pos, boolean ignoreY) {}
        @Override public void moveInDirection(float yaw) {}
        @Override public void mine(Block... blocks) {}
        @Override public void follow(Predicate<Entity> filter) {}
        @Override public ISettings getSettings() { return settings; }
    }
}
