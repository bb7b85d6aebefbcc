// Stand-in for the Baritone API's IPathingBehavior (not the real pathfinder).
package baritone.api.behavior;

public interface IPathingBehavior {
    boolean isPathing();

    boolean cancelEverything();
}
