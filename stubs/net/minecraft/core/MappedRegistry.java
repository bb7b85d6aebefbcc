// Stand-in for Minecraft's MappedRegistry (not the real game): an insertion-ordered id<->value registry, filled on first read.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike the game's MappedRegistry, this stub never freezes, so registerValue accepts entries at
 * any time; it also fills itself lazily, running its bootstrap once on the first read instead of
 * during the game's bootstrap.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private Runnable bootstrap;

    /** The bootstrap runs once before the first read, so reading a registry loads the class that fills it. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Runnable bootstrap) {
        this.key = key;
        this.bootstrap = bootstrap;
    }

    protected void ensureLoaded() {
        Runnable b = bootstrap;
        if (b != null) {
            bootstrap = null;
            b.run();
        }
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public <V extends T> V registerValue(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public T getValue(Identifier id) {
        ensureLoaded();
        return id == null ? null : byId.get(id);
    }

    @Override
    public Identifier getKey(T value) {
        ensureLoaded();
        return byValue.get(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        Identifier id = getKey(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create((ResourceKey<? extends Registry<T>>) key, id));
    }

    @Override
    public Optional<T> getOptional(Identifier id) {
        ensureLoaded();
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    @Override
    public boolean containsKey(Identifier id) {
        ensureLoaded();
        return byId.containsKey(id);
    }

    @Override
    public Set<Identifier> keySet() {
        ensureLoaded();
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public int size() {
        ensureLoaded();
        return byId.size();
    }

    @Override
    public Stream<T> stream() {
        ensureLoaded();
        return byId.values().stream();
    }

    @Override
    public Iterator<T> iterator() {
        ensureLoaded();
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
