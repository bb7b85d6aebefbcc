/*
 * Holds a value that saves itself as NBT and has no text form. The value and the default are
 * separate objects made by the builder's factory, and each reset copies the default's NBT into a
 * fresh object. Saving and loading go through the value's own tag methods.
 */
package meteordevelopment.meteorclient.settings;

import java.util.function.Supplier;

import meteordevelopment.meteorclient.utils.misc.ISerializable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * A value with its own NBT form and no text form; edited by its own widget.
 */
public class GenericSetting<T extends ISerializable<?>> extends Setting<T> {
    private final Supplier<T> factory;

    private GenericSetting(Builder<T> builder) {
        super(builder);
        this.factory = builder.factory;
        // factory() must be called before build(), since both the factory and the default come
        // only from it.
        value = factory.get();
        // Filling a new object from the default's tag keeps value and defaultValue from being the
        // same object.
        value.fromTag(defaultValue.toTag());
    }

    @Override
    public void reset() {
        value = factory.get();
        value.fromTag(defaultValue.toTag());
        changed();
    }

    @Override
    protected T parseImpl(String str) {
        // With no text form, parse() always returns false for this setting.
        return null;
    }

    @Override
    protected Tag valueToTag() {
        return value.toTag();
    }

    @Override
    protected void valueFromTag(Tag tag) {
        // A tag that is not a compound is ignored and the current value is kept.
        if (tag instanceof CompoundTag compound) value.fromTag(compound);
    }

    public static class Builder<T extends ISerializable<?>> extends SettingBuilder<Builder<T>, T, GenericSetting<T>> {
        private Supplier<T> factory;

        public Builder() {
            super(null);
        }

        /** The default value comes from the factory, which also makes the copies reset() uses. */
        public Builder<T> factory(Supplier<T> factory) {
            this.factory = factory;
            this.defaultValue = factory.get();
            return this;
        }

        @Override
        public GenericSetting<T> build() {
            return new GenericSetting<>(this);
        }
    }
}
