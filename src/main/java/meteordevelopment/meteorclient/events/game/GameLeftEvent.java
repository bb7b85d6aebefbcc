package meteordevelopment.meteorclient.events.game;

/**
 * The client is leaving the world.
 */
public class GameLeftEvent {
    public static final GameLeftEvent INSTANCE = new GameLeftEvent();

    private GameLeftEvent() {
    }
}
