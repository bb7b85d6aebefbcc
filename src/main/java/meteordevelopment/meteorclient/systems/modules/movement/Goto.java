/*
 * Walks the local player to a target block along a path found by a background search. Enabling the
 * module resolves the target, builds a Goal and hands a Pathfinder run to HuntressExecutor, which
 * posts its result into the pendingResult slot; the next post-tick takes the result and installs
 * it. Each tick then moves pathIndex past waypoints already reached, checks for arrival or for the
 * end of a partial path, watches for drift, and steers by setting yaw and movement keys. The
 * computing flag stops requestPath from starting another search while one is pending, and
 * disabling releases the keys and resets the state.
 */
package meteordevelopment.meteorclient.systems.modules.movement;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.waypoints.Waypoint;
import meteordevelopment.meteorclient.systems.waypoints.Waypoints;
import meteordevelopment.meteorclient.utils.network.HuntressExecutor;
import meteordevelopment.meteorclient.utils.pathfinding.Goal;
import meteordevelopment.meteorclient.utils.pathfinding.Pathfinder;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

/**
 * Independent A* pathfinder that drives the local player to a target
 * coordinate. The path is computed in a background thread (via {@link
 * HuntressExecutor}) and executed by writing input-key states each client tick.
 *
 * <p>Goal modes: XYZ (exact block), XZ (column), and Near (radius-bounded).
 * The {@link #fromWaypoint} setting takes precedence over {@link #targetX}/
 * {@link #targetY}/{@link #targetZ}.</p>
 *
 * <p>Execution is deliberately simple: each tick the module sets forward/jump
 * keystates based on the direction to the next waypoint. It never modifies
 * velocity directly. When the final waypoint of a complete path is reached the
 * module self-disables; the end of a partial path starts a new search.</p>
 */
public class Goto extends Module {
    /**
     * Chooses which Goal subclass buildGoal creates.
     */
    public enum GoalMode { XYZ, XZ, Near }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgSearch  = settings.createGroup("Search");
    private final SettingGroup sgFollow  = settings.createGroup("Follow");
    private final SettingGroup sgRender  = settings.createGroup("Render");

    // General
    private final Setting<String> fromWaypoint = sgGeneral.add(new StringSetting.Builder()
        .name("from-waypoint")
        .description("Name of a saved waypoint. When non-empty the waypoint's position overrides target-x/y/z on activate. Respects OW↔Nether coord conversion.")
        .defaultValue("")
        .build()
    );

    /**
     * The slider range only bounds the UI slider. No min or max is set, so other values are not
     * clamped here.
     */
    private final Setting<Integer> targetX = sgGeneral.add(new IntSetting.Builder()
        .name("target-x")
        .description("Goal X coordinate (ignored when from-waypoint is set).")
        .defaultValue(0)
        .sliderRange(-30000000, 30000000)
        .build()
    );

    /**
     * buildGoal reads Y for XYZ and Near. XZ passes only X and Z to Goal.XZ.
     */
    private final Setting<Integer> targetY = sgGeneral.add(new IntSetting.Builder()
        .name("target-y")
        .description("Goal Y. Ignored when mode is XZ.")
        .defaultValue(64)
        .sliderRange(-64, 320)
        .build()
    );

    private final Setting<Integer> targetZ = sgGeneral.add(new IntSetting.Builder()
        .name("target-z")
        .description("Goal Z coordinate.")
        .defaultValue(0)
        .sliderRange(-30000000, 30000000)
        .build()
    );

    private final Setting<GoalMode> goalMode = sgGeneral.add(new EnumSetting.Builder<GoalMode>()
        .name("goal-mode")
        .description("XYZ = exact block. XZ = any Y at column. Near = within radius.")
        .defaultValue(GoalMode.XYZ)
        .build()
    );

    /**
     * Passed as the radius argument of Goal.Near.
     */
    private final Setting<Integer> nearRadius = sgGeneral.add(new IntSetting.Builder()
        .name("near-radius")
        .description("Radius in blocks for Near mode.")
        .defaultValue(3)
        .min(1).sliderMax(16)
        .visible(() -> goalMode.get() == GoalMode.Near)
        .build()
    );

    // Search
    private final Setting<Integer> maxNodes = sgSearch.add(new IntSetting.Builder()
        .name("max-nodes")
        .description("A* node-expansion cap before returning best-so-far path.")
        .defaultValue(50_000)
        .min(1_000).sliderMax(500_000)
        .build()
    );

    /**
     * Passed unchanged to the Pathfinder constructor together with max-nodes.
     */
    private final Setting<Integer> timeoutMs = sgSearch.add(new IntSetting.Builder()
        .name("timeout-ms")
        .description("Wall-clock cap for a single pathfind.")
        .defaultValue(5_000)
        .min(100).sliderMax(30_000)
        .build()
    );

    /**
     * When off, the drift counter in onTick is never updated and no drift repath happens.
     */
    private final Setting<Boolean> repath = sgSearch.add(new BoolSetting.Builder()
        .name("auto-repath")
        .description("Recompute path when the player drifts off the current one.")
        .defaultValue(true)
        .build()
    );

    // Follow
    private final Setting<Double> arrivalDist = sgFollow.add(new DoubleSetting.Builder()
        .name("arrival-distance")
        .description("Advance to the next waypoint when within this horizontal distance.")
        .defaultValue(0.55)
        .min(0.2).sliderRange(0.2, 1.5)
        .build()
    );

    /**
     * The module only switches sprint on. Neither steerToward nor releaseKeys turns it off.
     */
    private final Setting<Boolean> sprint = sgFollow.add(new BoolSetting.Builder()
        .name("sprint")
        .description("Hold sprint while following the path.")
        .defaultValue(true)
        .build()
    );

    // Render
    private final Setting<Boolean> render = sgRender.add(new BoolSetting.Builder()
        .name("render")
        .description("Render the computed path.")
        .defaultValue(true)
        .build()
    );

    /**
     * The same color is used for both the line and side arguments of each box.
     */
    private final Setting<SettingColor> pathColor = sgRender.add(new ColorSetting.Builder()
        .name("path-color")
        .description("Line color for path waypoints.")
        .defaultValue(new SettingColor(0, 200, 255, 200))
        .visible(render::get)
        .build()
    );

    private final Setting<ShapeMode> shapeMode = sgRender.add(new EnumSetting.Builder<ShapeMode>()
        .name("shape-mode")
        .description("Outline/sides/both for waypoint boxes.")
        .defaultValue(ShapeMode.Lines)
        .visible(render::get)
        .build()
    );

    // State
    private volatile List<BlockPos> path = null;
    /**
     * Copied from the last applied result. False makes reaching the last waypoint start a new
     * search instead of disabling.
     */
    private boolean pathComplete = false;
    /**
     * Index of the waypoint being steered toward. onRender and getInfoString also read it to skip
     * waypoints already passed.
     */
    private int pathIndex = 0;
    /**
     * Hand-off slot for the background search. The worker sets it, and the next tick takes it
     * exactly once via getAndSet(null). Turning the module off replaces the slot, so a search
     * still running then hands its result to no one.
     */
    private AtomicReference<Pathfinder.Result> pendingResult = new AtomicReference<>();
    /**
     * Set on the tick thread by requestPath and cleared when a result is taken or the module is
     * disabled. Drift repaths are skipped while it is set.
     */
    private boolean computing = false;
    /**
     * Number of consecutive ticks that the player has spent more than 4 blocks from the next
     * waypoint.
     */
    private int driftTicks = 0;

    public Goto() {
        super(Categories.Movement, "goto", "Independent A* pathfinder — walks you to a coordinate.");
    }

    @Override
    public void onActivate() {
        // toggle() on a module that is being enabled turns it straight back off. This happens when
        // there is no world or player to path in.
        if (mc.player == null || mc.level == null) {
            toggle();
            return;
        }
        path = null;
        pathIndex = 0;
        // Cleared before requestPath, because requestPath returns without searching while
        // computing is true.
        computing = false;
        driftTicks = 0;
        requestPath();
    }

    @Override
    public void onDeactivate() {
        releaseKeys();
        path = null;
        pathIndex = 0;
        computing = false;
        // Drops a result that landed but has not yet been applied, and any still to come.
        pendingResult = new AtomicReference<>();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.player == null || mc.level == null) return;

        // Integrate the background pathfind result when it lands.
        Pathfinder.Result r = pendingResult.getAndSet(null);
        if (r != null) {
            computing = false;
            applyResult(r);
        }

        if (path == null || path.isEmpty()) return;

        // Advance to next waypoint if close enough.
        while (pathIndex < path.size() - 1 && closeEnough(path.get(pathIndex))) pathIndex++;
        // Reaching the end of the list counts as arrival only when the player is actually close to
        // the last waypoint. The end of a partial path is short of the goal, so the search goes on
        // from there.
        if (pathIndex >= path.size() - 1 && closeEnough(path.get(path.size() - 1))) {
            // While the follow-up search runs, every tick lands here again. requestPath then
            // returns early because computing is set, so the player stands with keys released
            // until the new path arrives.
            if (!pathComplete) {
                releaseKeys();
                requestPath();
                return;
            }
            ChatUtils.info("Goto", "Arrived at destination.");
            releaseKeys();
            toggle();
            return;
        }

        BlockPos next = path.get(pathIndex);
        if (repath.get() && !computing) {
            double drift = horizontalDistance(mc.player.getX(), mc.player.getZ(), next.getX() + 0.5, next.getZ() + 0.5);
            // For example, 5 blocks off for 21 ticks in a row triggers a repath. Any tick at 4 or
            // less resets the count.
            if (drift > 4.0) {
                driftTicks++;
                if (driftTicks > 20) {
                    ChatUtils.info("Goto", "Drifted off path, recomputing.");
                    driftTicks = 0;
                    requestPath();
                    return;
                }
            } else {
                driftTicks = 0;
            }
        }

        steerToward(next);
    }

    private void applyResult(Pathfinder.Result r) {
        // An empty result also comes from the worker's catch block, so a thrown search likewise
        // warns and disables the module.
        if (r.isEmpty()) {
            ChatUtils.warning("Goto", "No path found (%s, %d nodes expanded).", r.reason(), r.nodesExpanded());
            releaseKeys();
            toggle();
            return;
        }
        // pathIndex restarts at 0 for each new path, and the while loop in onTick skips any
        // waypoints the player is already on.
        path = r.path();
        pathComplete = r.complete();
        pathIndex = 0;
        // A partial path is still followed, and a new search starts once its last waypoint meets
        // closeEnough.
        if (r.complete()) {
            ChatUtils.info("Goto", "Path found (%d waypoints, %d nodes).", path.size(), r.nodesExpanded());
        } else {
            ChatUtils.info("Goto", "Partial path (%s, %d waypoints, %d nodes).", r.reason(), path.size(), r.nodesExpanded());
        }
    }

    private void requestPath() {
        if (mc.player == null || mc.level == null) return;
        if (computing) return;

        // The start block, goal, limits, level and slot are all captured here on the tick thread.
        // The worker never reads settings, the pendingResult field or mc afterwards, so a later
        // disable that swaps the slot leaves this search writing to an orphaned reference.
        BlockPos start = mc.player.blockPosition();
        Goal goal = buildGoal();
        int nodes = maxNodes.get();
        int timeout = timeoutMs.get();
        ClientLevel level = mc.level;
        AtomicReference<Pathfinder.Result> slot = pendingResult;
        computing = true;
        ChatUtils.info("Goto", "Pathfinding from %s to %s…", start.toShortString(), describeGoal());
        HuntressExecutor.execute(() -> {
            try {
                Pathfinder pf = new Pathfinder(level, goal, nodes, timeout);
                slot.set(pf.find(start));
            } catch (Throwable t) {
                slot.set(new Pathfinder.Result(List.of(), false, Pathfinder.Reason.EXHAUSTED, 0));
            }
        });
    }

    private Goal buildGoal() {
        // XYZ and Near keep the full block position. XZ drops Y.
        BlockPos target = resolveTarget();
        return switch (goalMode.get()) {
            case XYZ  -> new Goal.Block(target);
            case XZ   -> new Goal.XZ(target.getX(), target.getZ());
            case Near -> new Goal.Near(target, nearRadius.get());
        };
    }

    private BlockPos resolveTarget() {
        String name = fromWaypoint.get();
        // Blank or whitespace-only names count as unset. Matching ignores case, and the first
        // waypoint with that name and a non-null position wins.
        if (name != null && !name.isBlank()) {
            for (Waypoint wp : Waypoints.get()) {
                if (name.equalsIgnoreCase(wp.name.get())) {
                    BlockPos p = wp.getPos();
                    if (p != null) {
                        ChatUtils.info("Goto", "Using waypoint '%s' at %s.", wp.name.get(), p.toShortString());
                        return p;
                    }
                }
            }
            ChatUtils.warning("Goto", "Waypoint '%s' not found, falling back to target-x/y/z.", name);
            return new BlockPos(targetX.get(), targetY.get(), targetZ.get());
        }
        return new BlockPos(targetX.get(), targetY.get(), targetZ.get());
    }

    private String describeGoal() {
        // Resolves the target again on its own, so with a waypoint name set the lookup and its
        // chat message run a second time.
        BlockPos t = resolveTarget();
        return switch (goalMode.get()) {
            case XYZ  -> "(%d, %d, %d)".formatted(t.getX(), t.getY(), t.getZ());
            case XZ   -> "column (%d, %d)".formatted(t.getX(), t.getZ());
            case Near -> "near (%d, %d, %d) r=%d".formatted(t.getX(), t.getY(), t.getZ(), nearRadius.get());
        };
    }

    private boolean closeEnough(BlockPos pos) {
        double dx = mc.player.getX() - (pos.getX() + 0.5);
        double dz = mc.player.getZ() - (pos.getZ() + 0.5);
        double dy = mc.player.getY() - pos.getY();
        // Horizontal distance is measured from the block center, and vertical distance from the
        // block's floor. With arrival-distance 0.55, the limit is 0.3025. An offset of dx=0.4,
        // dz=0.3 gives 0.25, which passes if |dy| < 1.5.
        return (dx * dx + dz * dz) < arrivalDist.get() * arrivalDist.get() && Math.abs(dy) < 1.5;
    }

    private static double horizontalDistance(double x1, double z1, double x2, double z2) {
        double dx = x2 - x1;
        double dz = z2 - z1;
        return Math.sqrt(dx * dx + dz * dz);
    }

    private void steerToward(BlockPos next) {
        double tx = next.getX() + 0.5;
        double tz = next.getZ() + 0.5;
        double dx = tx - mc.player.getX();
        double dz = tz - mc.player.getZ();
        // atan2 measures from +X toward +Z, and subtracting 90 turns that into Minecraft yaw. A
        // target due south (dx=0, dz=1) gives 90-90=0. A target due east (dx=1, dz=0) gives -90.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mc.player.setYRot(yaw);
        // Setting the previous-tick rotation as well makes the turn happen at once instead of
        // being interpolated from the old yaw.
        mc.player.yRotO = yaw;

        // Drive via keystates.
        mc.options.keyUp.setDown(true);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        // Jumps only when the waypoint's Y is above the player's block Y and the player is on the
        // ground. Holding jump in the air would trigger another jump as soon as the player lands.
        boolean needJump = next.getY() > mc.player.blockPosition().getY();
        mc.options.keyJump.setDown(needJump && mc.player.onGround());
        if (sprint.get() && !mc.player.isSprinting()) mc.player.setSprinting(true);
    }

    private void releaseKeys() {
        // Guards the disable and arrival paths when no options object is present.
        if (mc.options == null) return;
        mc.options.keyUp.setDown(false);
        mc.options.keyDown.setDown(false);
        mc.options.keyLeft.setDown(false);
        mc.options.keyRight.setDown(false);
        mc.options.keyJump.setDown(false);
    }

    @EventHandler
    private void onRender(Render3DEvent event) {
        if (!render.get() || path == null || path.isEmpty()) return;
        SettingColor color = pathColor.get();
        // Starts at pathIndex, so waypoints already passed are not drawn.
        for (int i = pathIndex; i < path.size(); i++) {
            BlockPos p = path.get(i);
            event.renderer.box(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1, color, color, shapeMode.get(), 0);
        }
    }

    @Override
    public String getInfoString() {
        if (computing) return "computing";
        if (path == null) return null;
        // For example, 10 waypoints with pathIndex 3 gives "7 left".
        return (path.size() - pathIndex) + " left";
    }
}
