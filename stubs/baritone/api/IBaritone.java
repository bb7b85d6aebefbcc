// Stand-in for the Baritone API's IBaritone (not the real pathfinder).
package baritone.api;

import baritone.api.behavior.IPathingBehavior;
import baritone.api.process.ICustomGoalProcess;

public interface IBaritone {
    IPathingBehavior getPathingBehavior();

    ICustomGoalProcess getCustomGoalProcess();
}
