// Stand-in host part (not Baritone): keeps the goal it is given, prints each call as [BARITONE], and reports pathing until the
// local player stands in the goal or it is cancelled. It does not walk the player.
package standin.server;

import baritone.api.IBaritone;
import baritone.api.behavior.IPathingBehavior;
import baritone.api.pathing.goals.Goal;
import baritone.api.process.ICustomGoalProcess;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * A single shared instance acts as the IBaritone, its pathing behavior and its custom goal process
 * at once, and arrival at the goal is only noticed inside isPathing, so pathing ends only when
 * something polls it.
 */
public final class StandInBaritone implements IBaritone, IPathingBehavior, ICustomGoalProcess {
    private static final StandInBaritone INSTANCE = new StandInBaritone();

    private Goal goal;
    private boolean pathing;

    private StandInBaritone() {
    }

    public static StandInBaritone get() {
        return INSTANCE;
    }

    @Override
    public IPathingBehavior getPathingBehavior() {
        return this;
    }

    @Override
    public ICustomGoalProcess getCustomGoalProcess() {
        return this;
    }

    @Override
    public boolean isPathing() {
        var player = Minecraft.getInstance().player;
        if (pathing && goal != null && player != null) {
            BlockPos p = player.blockPosition();
            if (goal.isInGoal(p.getX(), p.getY(), p.getZ())) {
                pathing = false;
                System.out.println("[BARITONE] reached " + goal);
            }
        }
        return pathing;
    }

    @Override
    public boolean cancelEverything() {
        System.out.println("[BARITONE] cancelEverything" + (pathing ? " (was pathing to " + goal + ")" : ""));
        pathing = false;
        return true;
    }

    @Override
    public Goal getGoal() {
        return goal;
    }

    @Override
    public void setGoal(Goal goal) {
        this.goal = goal;
        System.out.println("[BARITONE] setGoal " + goal);
    }

    @Override
    public void setGoalAndPath(Goal goal) {
        this.goal = goal;
        this.pathing = goal != null;
        System.out.println("[BARITONE] setGoalAndPath " + goal);
    }

    @Override
    public void path() {
        pathing = goal != null;
        System.out.println("[BARITONE] path to " + goal);
    }
}
