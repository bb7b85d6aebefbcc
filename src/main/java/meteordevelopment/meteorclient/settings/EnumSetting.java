/*
 * Holds one constant of an enum and takes its list of choices from the default's class. parseImpl
 * matches text against that list, and isValueValid refuses constants of any other enum.
 */
package meteordevelopment.meteorclient.settings;

/**
 * One constant of an enum. Text forms are the constants' {@code toString()} (or their names), case-insensitive.
 */
public class EnumSetting<T extends Enum<?>> extends Setting<T> {
    private final T[] values;

    @SuppressWarnings("unchecked")
    private EnumSetting(Builder<T> builder) {
        super(builder);
        // A default is required because it is the only source of the enum class.
        if (builder.defaultValue == null) throw new IllegalArgumentException("Enum setting '" + name + "' needs a default value");
        // getDeclaringClass gives the enum itself even for constants with their own bodies, which
        // getClass would not.
        values = (T[]) builder.defaultValue.getDeclaringClass().getEnumConstants();
    }

    public T[] getValues() {
        // Returns a clone so callers cannot reorder or overwrite the shared array.
        return values.clone();
    }

    @Override
    protected T parseImpl(String str) {
        String s = str.trim();
        // Display text is tried before constant names, so a constant whose toString equals another
        // constant's name wins.
        for (T v : values) {
            if (v.toString().equalsIgnoreCase(s)) return v;
        }
        for (T v : values) {
            if (v.name().equalsIgnoreCase(s)) return v;
        }
        return null;
    }

    @Override
    protected boolean isValueValid(T value) {
        return value.getDeclaringClass() == values[0].getDeclaringClass();
    }

    public static class Builder<T extends Enum<?>> extends SettingBuilder<Builder<T>, T, EnumSetting<T>> {
        public Builder() {
            super(null);
        }

        public Builder<T> defaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public EnumSetting<T> build() {
            return new EnumSetting<>(this);
        }
    }
}
