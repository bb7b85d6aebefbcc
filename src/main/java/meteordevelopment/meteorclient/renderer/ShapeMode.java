package meteordevelopment.meteorclient.renderer;

/**
 * Which parts of a shape are drawn: the edges, the filled sides, or both.
 */
public enum ShapeMode {
    Lines,
    Sides,
    Both;

    public boolean lines() {
        return this == Lines || this == Both;
    }

    public boolean sides() {
        return this == Sides || this == Both;
    }
}
