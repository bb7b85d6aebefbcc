/*
 * Stores a set of entity types, converting each to and from its registry identifier for
 * CollectionSetting and handing it the builder's optional filter. Because the collection is a
 * HashSet, order is not kept and duplicates collapse.
 */
package meteordevelopment.meteorclient.settings;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public class EntityTypeListSetting extends CollectionSetting<EntityType<?>, Set<EntityType<?>>> {
    private EntityTypeListSetting(Builder builder) {
        super(builder, builder.filter);
    }

    @Override
    protected EntityType<?> fromId(String id) {
        // tryParse returns null for malformed text instead of throwing, and getOptional yields
        // empty for an unregistered id, so both cases end as null.
        Identifier identifier = Identifier.tryParse(id);
        return identifier == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(identifier).orElse(null);
    }

    @Override
    protected String idOf(EntityType<?> item) {
        // String.valueOf keeps this from throwing if getKey returns null.
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(item));
    }

    @Override
    protected Set<EntityType<?>> newCollection() {
        return new HashSet<>();
    }

    public static class Builder extends SettingBuilder<Builder, Set<EntityType<?>>, EntityTypeListSetting> {
        private Predicate<EntityType<?>> filter;

        public Builder() {
            super(new HashSet<>());
        }

        public Builder defaultValue(Set<EntityType<?>> defaultValue) {
            // The copy means later changes to the caller's set do not alter the default.
            this.defaultValue = new HashSet<>(defaultValue);
            return this;
        }

        public Builder filter(Predicate<EntityType<?>> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public EntityTypeListSetting build() {
            return new EntityTypeListSetting(this);
        }
    }
}
