/*
 * Stores a list of items, converting each to and from its registry identifier for
 * CollectionSetting and handing it the builder's optional filter. The backing ArrayList keeps
 * insertion order and does not reject duplicates itself.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemListSetting extends CollectionSetting<Item, List<Item>> {
    private ItemListSetting(Builder builder) {
        super(builder, builder.filter);
    }

    @Override
    protected Item fromId(String id) {
        // Malformed text makes tryParse return null, and an unknown id gives an empty Optional;
        // both end as null.
        Identifier identifier = Identifier.tryParse(id);
        return identifier == null ? null : BuiltInRegistries.ITEM.getOptional(identifier).orElse(null);
    }

    @Override
    protected String idOf(Item item) {
        // String.valueOf keeps this from throwing if getKey returns null.
        return String.valueOf(BuiltInRegistries.ITEM.getKey(item));
    }

    @Override
    protected List<Item> newCollection() {
        return new ArrayList<>();
    }

    public static class Builder extends SettingBuilder<Builder, List<Item>, ItemListSetting> {
        private Predicate<Item> filter;

        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(List<Item> defaultValue) {
            // The copy means later changes to the caller's list do not alter the default.
            this.defaultValue = new ArrayList<>(defaultValue);
            return this;
        }

        public Builder filter(Predicate<Item> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public ItemListSetting build() {
            return new ItemListSetting(this);
        }
    }
}
