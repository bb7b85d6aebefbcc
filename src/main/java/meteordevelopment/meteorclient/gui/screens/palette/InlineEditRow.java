package meteordevelopment.meteorclient.gui.screens.palette;

import meteordevelopment.meteorclient.gui.screens.palette.edit.BoolEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.ColorEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.DoubleEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.EnumEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.IntEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.KeybindEditRow;
import meteordevelopment.meteorclient.gui.screens.palette.edit.StringEditRow;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.KeybindSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.StringSetting;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

/**
 * Per-type inline editor that replaces a search row while its setting's value is being edited from
 * the palette. One concrete subclass per {@link Setting} type keeps the palette screen itself
 * type-agnostic: it just renders the active row, forwards event callbacks, and asks {@link #isDone()}
 * to know when an edit has been confirmed and can be dismissed.
 */
public abstract class InlineEditRow {
    /**
     * The setting being edited; subclasses read its name for the label and commit through its
     * parse().
     */
    protected final Setting<?> setting;
    /**
     * Set to display a shake animation for 300ms after an invalid parse. Tracked by the base
     * so subclasses don't have to re-implement the shake timer.
     */
    protected boolean shaking;
    /**
     * Wall-clock start of the current shake; each new failed commit restarts it.
     */
    protected long shakeStartMs;
    /**
     * Once the user hits Enter on a VALID buffer, the row stays for a 500ms delay before
     * disappearing. {@link #isDone()} flips true after both conditions hold.
     */
    protected boolean confirmed;
    /**
     * Wall-clock time of the successful commit that isDone() measures from.
     */
    protected long confirmMs;

    protected InlineEditRow(Setting<?> setting) {
        this.setting = setting;
    }

    /**
     * Factory mapping setting type → concrete editor. Returns null for types the inline row
     * cannot edit.
     */
    public static InlineEditRow forSetting(Setting<?> s) {
        // Checks run in this order and the first match wins; a null return means no inline editor,
        // which the caller has to handle.
        if (s instanceof BoolSetting b) return new BoolEditRow(b);
        if (s instanceof IntSetting i) return new IntEditRow(i);
        if (s instanceof DoubleSetting d) return new DoubleEditRow(d);
        if (s instanceof StringSetting ss) return new StringEditRow(ss);
        if (s instanceof EnumSetting<?> e) return new EnumEditRow(e);
        if (s instanceof ColorSetting c) return new ColorEditRow(c);
        if (s instanceof KeybindSetting k) return new KeybindEditRow(k);
        return null;
    }

    /**
     * Draws inside the given row bounds; every subclass puts its text 8 px in from x, shifted
     * sideways by shakeOffset().
     */
    public abstract void render(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int mouseX, int mouseY);

    /**
     * Input callbacks return true when this row consumed the event.
     */
    public abstract boolean keyPressed(KeyEvent input);

    public abstract boolean charTyped(char input);

    public abstract boolean mouseClicked(double mx, double my, int button);

    /** Parse + commit the given serialized value. Shows shake on failure, returns true if saved. */
    protected boolean commit(String serialized) {
        // An exception from parse counts the same as a rejected value: no confirmation, only the
        // shake.
        try {
            if (setting.parse(serialized)) {
                confirmed = true;
                confirmMs = System.currentTimeMillis();
                return true;
            }
        } catch (Throwable ignored) {
        }
        shaking = true;
        shakeStartMs = System.currentTimeMillis();
        return false;
    }

    /** True means "row is finished and should no longer be rendered". */
    public boolean isDone() {
        // Strictly more than 500 ms after the commit; until then the row stays visible.
        return confirmed && System.currentTimeMillis() - confirmMs > 500;
    }

    protected int shakeOffset() {
        // The flag is cleared lazily, so it only resets once a frame asks for the offset after 300
        // ms have passed.
        if (!shaking) return 0;
        long dt = System.currentTimeMillis() - shakeStartMs;
        if (dt > 300) {
            shaking = false;
            return 0;
        }
        // Amplitude 3 px, truncated toward zero; the sine period 2π/0.06 ≈ 105 ms gives about
        // three swings in 300 ms.
        return (int) (Math.sin(dt * 0.06) * 3);
    }
}
