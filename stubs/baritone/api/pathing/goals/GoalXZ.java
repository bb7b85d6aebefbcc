// Stand-in for the Baritone API's GoalXZ (not the real pathfinder): reach an x/z column at any height.
package baritone.api.pathing.goals;

public class GoalXZ implements Goal {
    private final int x;
    private final int z;

    public GoalXZ(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean isInGoal(int x, int y, int z) {
        return x == this.x && z == this.z;
    }

    @Override
    public String toString() {
        return "GoalXZ{x=" + x + ",z=" + z + "}";
    }
}
