// Stand-in for the Baritone API (not the real pathfinder): a provider whose single Baritone keeps goals and prints them.
package baritone.api;

import standin.server.StandInBaritone;

public final class BaritoneAPI {
    private static final IBaritoneProvider PROVIDER = StandInBaritone::get;

    private BaritoneAPI() {
    }

    public static IBaritoneProvider getProvider() {
        return PROVIDER;
    }
}
