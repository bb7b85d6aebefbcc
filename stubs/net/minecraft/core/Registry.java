// Stand-in for Minecraft's Registry (not the real game): a two-way map between ids and game objects.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Optional<T> getOptional(Identifier id);

    boolean containsKey(Identifier id);

    Set<Identifier> keySet();

    int size();

    Stream<T> stream();

    <V extends T> V registerValue(Identifier id, V value);

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return registry.registerValue(id, value);
    }
}
