/*
 * Checks once, when the class is initialised, whether the Baritone API class can be found and
 * keeps the answer in a constant.
 */
package meteordevelopment.meteorclient.pathing;

/**
 * Whether the Baritone API is on the class path.
 */
public final class BaritoneUtils {
    public static final boolean IS_AVAILABLE;

    static {
        boolean available;
        try {
            // Passing false locates the class without running its static initialiser; LinkageError
            // also counts as unavailable, covering a class that is found but cannot be linked.
            Class.forName("baritone.api.BaritoneAPI", false, BaritoneUtils.class.getClassLoader());
            available = true;
        } catch (ClassNotFoundException | LinkageError e) {
            available = false;
        }
        IS_AVAILABLE = available;
    }

    /**
     * Holds only the constant, so no instances.
     */
    private BaritoneUtils() {}
}
