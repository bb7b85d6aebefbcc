package meteordevelopment.meteorclient.events;

import meteordevelopment.orbit.ICancellable;

/**
 * Base of events a handler can cancel; the poster checks {@link #isCancelled()} on the posted event.
 */
public abstract class Cancellable implements ICancellable {
    private boolean cancelled;

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
