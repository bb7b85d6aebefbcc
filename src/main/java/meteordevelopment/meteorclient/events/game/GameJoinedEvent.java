package meteordevelopment.meteorclient.events.game;

/**
 * The client joined a world (login packet handled).
 */
public class GameJoinedEvent {
    public static final GameJoinedEvent INSTANCE = new GameJoinedEvent();

    private GameJoinedEvent() {
    }
}
