/*
 * Holds a key bind. Its text form is a key code, and its NBT form is the Keybind's own compound.
 * Each reset writes the default into the current Keybind object instead of replacing it. copy()
 * and the builder's defaultValue give the setting its own Keybind, separate from the caller's.
 */
package meteordevelopment.meteorclient.settings;

import meteordevelopment.meteorclient.utils.misc.Keybind;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * A key bind. Text form: a decimal GLFW key code (-1 unbinds).
 */
public class KeybindSetting extends Setting<Keybind> {
    private KeybindSetting(Builder builder) {
        super(builder);
    }

    @Override
    public void reset() {
        // Unlike the base reset, this calls set on the current Keybind instead of assigning a
        // copy, so the value object stays the same.
        value.set(defaultValue);
        changed();
    }

    @Override
    protected Keybind parseImpl(String str) {
        try {
            // Text that is not a decimal integer gives null; any integer, including -1, goes to
            // Keybind.fromKey.
            return Keybind.fromKey(Integer.parseInt(str.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected Keybind copy(Keybind value) {
        return value.copy();
    }

    @Override
    protected String toText(Keybind value) {
        // Any bind that is not a key is written as -1.
        return String.valueOf(value.isKey() ? value.getValue() : -1);
    }

    @Override
    protected Tag valueToTag() {
        return value.toTag();
    }

    @Override
    protected void valueFromTag(Tag tag) {
        // A tag that is not a compound is ignored and the current bind is kept.
        if (tag instanceof CompoundTag compound) value.fromTag(compound);
    }

    public static class Builder extends SettingBuilder<Builder, Keybind, KeybindSetting> {
        public Builder() {
            super(Keybind.none());
        }

        public Builder defaultValue(Keybind defaultValue) {
            this.defaultValue = defaultValue.copy();
            return this;
        }

        @Override
        public KeybindSetting build() {
            return new KeybindSetting(this);
        }
    }
}
