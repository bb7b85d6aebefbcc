// Stand-in for the Baritone API's Goal (not the real pathfinder): where to path to.
package baritone.api.pathing.goals;

public interface Goal {
    boolean isInGoal(int x, int y, int z);
}
