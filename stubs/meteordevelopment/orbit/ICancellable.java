// Stand-in for the mod's event bus library (not the real one): an event a handler can cancel.
package meteordevelopment.orbit;

/** A cancelled event is still delivered to the remaining handlers; the poster reads {@link #isCancelled()} afterwards. */
public interface ICancellable {
    void setCancelled(boolean cancelled);

    boolean isCancelled();

    default void cancel() {
        setCancelled(true);
    }
}
