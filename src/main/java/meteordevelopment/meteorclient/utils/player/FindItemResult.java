package meteordevelopment.meteorclient.utils.player;

/**
 * A found inventory slot; slot −1 means nothing was found.
 */
public record FindItemResult(int slot, int count) {
    public static final FindItemResult NOT_FOUND = new FindItemResult(-1, 0);

    public boolean found() {
        return slot >= 0;
    }

    public boolean isHotbar() {
        return slot >= 0 && slot <= 8;
    }
}
