// Stand-in for the Baritone API's IBaritoneProvider (not the real pathfinder).
package baritone.api;

public interface IBaritoneProvider {
    IBaritone getPrimaryBaritone();
}
