package meteordevelopment.meteorclient.events.meteor;

/**
 * Event fired when the panic sequence is triggered.
 */
public class PanicEvent {
    /** Singleton instance */
    public static final PanicEvent INSTANCE = new PanicEvent();

    /**
     * Private so that INSTANCE stays the only instance and listeners can compare by reference.
     */
    private PanicEvent() {
    }
}
