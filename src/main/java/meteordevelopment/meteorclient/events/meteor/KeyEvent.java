package meteordevelopment.meteorclient.events.meteor;

import meteordevelopment.meteorclient.events.Cancellable;

/**
 * A keyboard key went down, repeated or up. Posted before the game handles it; cancelling keeps it from the game.
 */
public class KeyEvent extends Cancellable {
    public final int key;
    public final int modifiers;
    public final KeyAction action;

    public KeyEvent(int key, int modifiers, KeyAction action) {
        this.key = key;
        this.modifiers = modifiers;
        this.action = action;
    }
}
