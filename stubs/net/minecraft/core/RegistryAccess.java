// Stand-in for Minecraft's RegistryAccess (not the real game): the registries a connection knows (here the built-in ones).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {
    };

    @Override
    @SuppressWarnings("unchecked")
    default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        for (Registry<?> r : BuiltInRegistries.ALL) {
            if (r.key().equals(key)) return Optional.of((Registry<T>) r);
        }
        return Optional.empty();
    }

    interface Frozen extends RegistryAccess {
    }
}
