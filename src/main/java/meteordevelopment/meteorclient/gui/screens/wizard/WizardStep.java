package meteordevelopment.meteorclient.gui.screens.wizard;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

/**
 * A single step in the first-launch wizard. Validation gate: {@link #validate()} returns false to block "Next".
 */
public interface WizardStep {
    String title();

    /**
     * screenX and screenY are the screen centre, not a corner; steps place their text relative to
     * it.
     */
    void render(GuiGraphicsExtractor ctx, int screenX, int screenY, int mouseX, int mouseY);

    boolean validate();

    /**
     * Runs only when moving forward, including after a failed render; the wizard ignores
     * exceptions thrown here.
     */
    void onNext();

    /**
     * Receives only keys the wizard did not consume: Escape, accepted Enter and Backspace after
     * step 0 never arrive.
     */
    default boolean keyPressed(KeyEvent e) {
        return false;
    }

    /** Character typed; returns true if the step handled it. */
    default boolean charTyped(char c) { return false; }

    /** Mouse click; returns true if the step handled it. */
    default boolean mouseClicked(double mx, double my, int btn) { return false; }
}
