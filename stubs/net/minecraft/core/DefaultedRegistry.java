// Stand-in for Minecraft's DefaultedRegistry (not the real game): a registry whose unknown ids give a default value.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface DefaultedRegistry<T> extends Registry<T> {
    Identifier getDefaultKey();
}
