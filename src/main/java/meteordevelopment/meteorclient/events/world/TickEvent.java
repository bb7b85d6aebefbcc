package meteordevelopment.meteorclient.events.world;

/**
 * The client tick: {@link Pre} at its start, {@link Post} at its end (20 per second).
 */
public class TickEvent {
    public static class Pre extends TickEvent {
        public static final Pre INSTANCE = new Pre();
    }

    public static class Post extends TickEvent {
        public static final Post INSTANCE = new Post();
    }
}
