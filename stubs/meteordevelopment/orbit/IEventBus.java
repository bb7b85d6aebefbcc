// Stand-in for the mod's event bus library (not the real one): the bus interface the mod posts and subscribes through.
package meteordevelopment.orbit;

public interface IEventBus {
    /** Registers the object's {@link EventHandler} instance methods (private ones too). Subscribing twice is a no-op. */
    void subscribe(Object listener);

    /** Registers the class's static {@link EventHandler} methods. */
    void subscribe(Class<?> klass);

    void unsubscribe(Object listener);

    void unsubscribe(Class<?> klass);

    /** Delivers the event to the handlers of its exact class, highest priority first, and returns it. */
    <T> T post(T event);
}
