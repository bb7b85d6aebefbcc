package meteordevelopment.meteorclient.settings;

import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * One named, typed value with a default. The value changes through {@link #set}, {@link #parse} or
 * {@link #reset}; {@code onChanged} runs after each such change, never while the setting is built.
 */
public abstract class Setting<T> {
    public final String name;
    public final String title;
    public final String description;

    protected final T defaultValue;
    protected T value;

    private final IVisible visible;
    private final Consumer<T> onChanged;
    private final Consumer<Setting<T>> onModuleActivated;
    private final Object example;
    private final String docsUrl;

    protected Setting(SettingBuilder<?, T, ?> builder) {
        if (builder.name == null || builder.name.isEmpty()) throw new IllegalArgumentException("A setting needs a name");
        this.name = builder.name;
        this.title = titleOf(builder.name);
        this.description = builder.description == null ? "" : builder.description;
        this.defaultValue = builder.defaultValue;
        this.visible = builder.visible;
        this.onChanged = builder.onChanged;
        this.onModuleActivated = builder.onModuleActivated;
        this.example = builder.example;
        this.docsUrl = builder.docsUrl;
        this.value = copy(defaultValue);
    }

    public T get() {
        return value;
    }

    /**
     * Sets the value when it is valid and reports whether it was taken.
     */
    public boolean set(T value) {
        if (value == null || !isValueValid(value)) return false;
        this.value = value;
        changed();
        return true;
    }

    public void reset() {
        value = copy(defaultValue);
        changed();
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Applies a value typed as text (the forms {@link #toText} writes). False when the text is not a valid value.
     */
    public boolean parse(String str) {
        if (str == null) return false;
        T parsed;
        try {
            parsed = parseImpl(str);
        } catch (RuntimeException e) {
            return false;
        }
        return parsed != null && set(parsed);
    }

    /**
     * The value as text that {@link #parse} accepts back.
     */
    public String toText() {
        return toText(value);
    }

    public boolean isVisible() {
        return visible == null || visible.isVisible();
    }

    public Object example() {
        return example;
    }

    public String docsUrl() {
        return docsUrl;
    }

    /**
     * Called when the screen showing this setting is built.
     */
    public void onActivated() {
        if (onModuleActivated != null) onModuleActivated.accept(this);
    }

    protected void changed() {
        if (onChanged != null) onChanged.accept(value);
    }

    /** Null when the text is not a value. */
    protected abstract T parseImpl(String str);

    protected boolean isValueValid(T value) {
        return true;
    }

    /** A value that does not share mutable state with the argument; immutable values return themselves. */
    protected T copy(T value) {
        return value;
    }

    protected String toText(T value) {
        return String.valueOf(value);
    }

    protected Tag valueToTag() {
        return StringTag.valueOf(toText(value));
    }

    protected void valueFromTag(Tag tag) {
        tag.asString().ifPresent(this::parse);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.put("value", valueToTag());
        return tag;
    }

    public T fromTag(CompoundTag tag) {
        Tag valueTag = tag.get("value");
        if (valueTag != null) valueFromTag(valueTag);
        return value;
    }

    @Override
    public String toString() {
        return name + " = " + toText();
    }

    private static final Set<String> ACRONYMS = Set.of("esp", "gui", "hud", "cps", "xp", "tps", "fov", "ac", "nbt");

    /** "auto-mine" -> "Auto Mine", "gui-move" -> "GUI Move". */
    public static String titleOf(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (String word : name.split("[-_]")) {
            if (word.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            if (ACRONYMS.contains(word.toLowerCase(Locale.ROOT))) sb.append(word.toUpperCase(Locale.ROOT));
            else sb.append(Character.toUpperCase(word.charAt(0))).append(word, 1, word.length());
        }
        return sb.toString();
    }

    /**
     * Common builder part; each setting type adds its own {@code defaultValue} and type-specific methods.
     */
    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B extends SettingBuilder<B, V, S>, V, S extends Setting<V>> {
        protected String name;
        protected String description = "";
        protected V defaultValue;
        protected IVisible visible;
        protected Consumer<V> onChanged;
        protected Consumer<Setting<V>> onModuleActivated;
        protected Object example;
        protected String docsUrl;

        protected SettingBuilder(V defaultValue) {
            this.defaultValue = defaultValue;
        }

        public B name(String name) {
            this.name = name;
            return (B) this;
        }

        public B description(String description) {
            this.description = description;
            return (B) this;
        }

        public B visible(IVisible visible) {
            this.visible = visible;
            return (B) this;
        }

        public B onChanged(Consumer<V> onChanged) {
            this.onChanged = onChanged;
            return (B) this;
        }

        public B onModuleActivated(Consumer<Setting<V>> onModuleActivated) {
            this.onModuleActivated = onModuleActivated;
            return (B) this;
        }

        public B example(Object example) {
            this.example = example;
            return (B) this;
        }

        public B docsUrl(String docsUrl) {
            this.docsUrl = docsUrl;
            return (B) this;
        }

        public abstract S build();
    }
}
