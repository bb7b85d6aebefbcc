/*
 * Base for settings that hold a collection of objects named by id strings. Subclasses supply the
 * lookup in each direction and the empty collection type. Text is ids joined by commas, and tags
 * are a list of string tags. Only tag loading applies the filter and skips unknown ids.
 */
package meteordevelopment.meteorclient.settings;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * A list or set of game objects named by id. Text form: ids separated by commas; unknown ids are skipped.
 * {@code filter} (nullable) limits which objects may be chosen.
 */
public abstract class CollectionSetting<T, C extends Collection<T>> extends Setting<C> {
    public final Predicate<T> filter;

    protected CollectionSetting(SettingBuilder<?, C, ?> builder, Predicate<T> filter) {
        super(builder);
        this.filter = filter;
    }

    /** The object with this id, or null. */
    protected abstract T fromId(String id);

    protected abstract String idOf(T item);

    protected abstract C newCollection();

    @Override
    protected C copy(C value) {
        C copy = newCollection();
        // A null value gives an empty collection.
        if (value != null) copy.addAll(value);
        return copy;
    }

    @Override
    protected boolean isValueValid(C value) {
        // With no filter anything passes; otherwise every item must pass, so an empty collection
        // always passes.
        if (filter == null) return true;
        for (T item : value) {
            if (!filter.test(item)) return false;
        }
        return true;
    }

    @Override
    protected C parseImpl(String str) {
        C parsed = newCollection();
        // "minecraft:stone, ,minecraft:dirt" gives two blocks, since blank parts are skipped after
        // trimming.
        for (String part : str.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) continue;
            T item = fromId(id);
            // One unknown id makes the whole parse null instead of skipping it.
            if (item == null) return null;
            parsed.add(item);
        }
        return parsed;
    }

    @Override
    protected String toText(C value) {
        StringBuilder sb = new StringBuilder();
        for (T item : value) {
            // A comma goes before every item but the first, with no spaces, matching what
            // parseImpl splits on.
            if (!sb.isEmpty()) sb.append(',');
            sb.append(idOf(item));
        }
        return sb.toString();
    }

    @Override
    protected Tag valueToTag() {
        ListTag list = new ListTag();
        for (T item : value) list.add(StringTag.valueOf(idOf(item)));
        return list;
    }

    @Override
    protected void valueFromTag(Tag tag) {
        if (!(tag instanceof ListTag list)) return;
        C loaded = newCollection();
        for (Tag itemTag : list) {
            // Entries that are not strings, or whose id finds nothing, give an empty result and
            // are skipped. Items the filter rejects are left out here.
            itemTag.asString().map(this::fromId).ifPresent(item -> {
                if (filter == null || filter.test(item)) loaded.add(item);
            });
        }
        // The collection is replaced as a whole; a tag that is not a list leaves the old value.
        value = loaded;
    }
}
