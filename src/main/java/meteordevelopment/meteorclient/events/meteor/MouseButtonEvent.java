package meteordevelopment.meteorclient.events.meteor;

import meteordevelopment.meteorclient.events.Cancellable;

/**
 * A mouse button went down or up. Posted before the game handles it; cancelling keeps it from the game.
 */
public class MouseButtonEvent extends Cancellable {
    public final int button;
    public final int modifiers;
    public final KeyAction action;

    public MouseButtonEvent(int button, int modifiers, KeyAction action) {
        this.button = button;
        this.modifiers = modifiers;
        this.action = action;
    }
}
