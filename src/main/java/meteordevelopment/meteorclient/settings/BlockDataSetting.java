/*
 * Keeps one data object per block and saves the map as a single compound tag whose keys are block
 * registry ids, each holding that entry's own tag. Loading builds a new map, creating each entry
 * with the builder's factory and filling it from its sub-compound. The map has no text form.
 */
package meteordevelopment.meteorclient.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import meteordevelopment.meteorclient.utils.misc.ISerializable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Per-block data (e.g. a colour per block), stored as one compound keyed by block id; edited by its own widget.
 */
public class BlockDataSetting<T extends ISerializable<?>> extends Setting<Map<Block, T>> {
    /**
     * Makes an empty data object for each entry read from a tag; while it is null, loading leaves
     * the value as it was.
     */
    private final Supplier<T> factory;

    private BlockDataSetting(Builder<T> builder) {
        super(builder);
        this.factory = builder.factory;
    }

    @Override
    protected Map<Block, T> copy(Map<Block, T> value) {
        // A new map holding the same data objects, so editing an entry through the copy also
        // changes the original.
        return new HashMap<>(value);
    }

    @Override
    protected Map<Block, T> parseImpl(String str) {
        // Any string gives null, so the value can only come from tags or code.
        return null;
    }

    @Override
    protected Tag valueToTag() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<Block, T> entry : value.entrySet()) {
            // The key is the block id as text (e.g. minecraft:stone), and the value is the tag the
            // entry writes for itself.
            tag.put(String.valueOf(BuiltInRegistries.BLOCK.getKey(entry.getKey())), entry.getValue().toTag());
        }
        return tag;
    }

    @Override
    protected void valueFromTag(Tag tag) {
        // A tag that is not a compound is ignored and the current map stays.
        if (!(tag instanceof CompoundTag compound) || factory == null) return;
        Map<Block, T> loaded = new HashMap<>();
        for (String key : compound.keySet()) {
            Identifier id = Identifier.tryParse(key);
            // A malformed key or an id with no registered block gives null, and that entry is
            // dropped.
            Block block = id == null ? null : BuiltInRegistries.BLOCK.getOptional(id).orElse(null);
            if (block == null) continue;
            T data = factory.get();
            // If the entry under this key is not a compound, the new object is filled from an
            // empty compound.
            data.fromTag(compound.getCompoundOrEmpty(key));
            loaded.put(block, data);
        }
        // The whole map is replaced, so blocks missing from the tag are gone afterwards.
        value = loaded;
    }

    public static class Builder<T extends ISerializable<?>> extends SettingBuilder<Builder<T>, Map<Block, T>, BlockDataSetting<T>> {
        private Supplier<T> factory;

        public Builder() {
            super(new HashMap<>());
        }

        public Builder<T> defaultValue(Map<Block, T> defaultValue) {
            // Copies the map so that later changes to the caller's map do not change the default.
            this.defaultValue = new HashMap<>(defaultValue);
            return this;
        }

        public Builder<T> factory(Supplier<T> factory) {
            this.factory = factory;
            return this;
        }

        @Override
        public BlockDataSetting<T> build() {
            return new BlockDataSetting<>(this);
        }
    }
}
