package meteordevelopment.meteorclient.gui.widgets.pressable;

import meteordevelopment.meteorclient.gui.widgets.WWidget;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * A widget that reacts to being clicked: {@link #onPressed(int)} gets the left (0) or right (1)
 * button, and a left click then runs {@link #action}. {@link #pressed} stays true until the
 * button is released.
 */
public abstract class WPressable extends WWidget {
    public Runnable action;

    protected boolean pressed;

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!mouseOver) return false;
        int button = click.button();
        if (button != 0 && button != 1) return false;

        pressed = true;
        onPressed(button);
        if (button == 0 && action != null) action.run();
        return true;
    }

    @Override
    public boolean onMouseReleased(MouseButtonEvent click) {
        boolean was = pressed;
        pressed = false;
        return was;
    }

    protected void onPressed(int button) {
    }
}
