// Stand-in for the mod's event bus library (not the real one): handler priorities (higher runs first).
package meteordevelopment.orbit;

public class EventPriority {
    public static final int HIGHEST = 200;
    public static final int HIGH = 100;
    public static final int MEDIUM = 0;
    public static final int LOW = -100;
    public static final int LOWEST = -200;
}
