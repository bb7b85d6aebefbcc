/*
 * Holds an ordered list of blocks, each named by its registry id. The builder's filter is passed
 * on to CollectionSetting, which does all conversion to and from text and tags.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockListSetting extends CollectionSetting<Block, List<Block>> {
    private BlockListSetting(Builder builder) {
        super(builder, builder.filter);
    }

    @Override
    protected Block fromId(String id) {
        // A malformed id or an unregistered block gives null. That fails a whole text parse, but
        // it only skips the entry when reading a tag.
        Identifier identifier = Identifier.tryParse(id);
        return identifier == null ? null : BuiltInRegistries.BLOCK.getOptional(identifier).orElse(null);
    }

    @Override
    protected String idOf(Block item) {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(item));
    }

    @Override
    protected List<Block> newCollection() {
        // A list, so the chosen order and any duplicates are kept.
        return new ArrayList<>();
    }

    public static class Builder extends SettingBuilder<Builder, List<Block>, BlockListSetting> {
        private Predicate<Block> filter;

        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(List<Block> defaultValue) {
            // Copied so that the caller's list cannot change the default later.
            this.defaultValue = new ArrayList<>(defaultValue);
            return this;
        }

        public Builder filter(Predicate<Block> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public BlockListSetting build() {
            return new BlockListSetting(this);
        }
    }
}
