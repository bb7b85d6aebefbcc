// Stand-in for the Baritone API's ICustomGoalProcess (not the real pathfinder).
package baritone.api.process;

import baritone.api.pathing.goals.Goal;

public interface ICustomGoalProcess {
    Goal getGoal();

    void setGoal(Goal goal);

    void setGoalAndPath(Goal goal);

    void path();
}
