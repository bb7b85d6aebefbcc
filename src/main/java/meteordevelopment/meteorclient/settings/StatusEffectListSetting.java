/*
 * Stores a list of status effects, converting each to and from its registry identifier for
 * CollectionSetting and handing it the builder's optional filter. The backing ArrayList keeps
 * insertion order and does not reject duplicates itself.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public class StatusEffectListSetting extends CollectionSetting<MobEffect, List<MobEffect>> {
    private StatusEffectListSetting(Builder builder) {
        super(builder, builder.filter);
    }

    @Override
    protected MobEffect fromId(String id) {
        // Malformed text makes tryParse return null, and an unregistered id gives an empty
        // Optional; both end as null.
        Identifier identifier = Identifier.tryParse(id);
        return identifier == null ? null : BuiltInRegistries.MOB_EFFECT.getOptional(identifier).orElse(null);
    }

    @Override
    protected String idOf(MobEffect item) {
        // String.valueOf keeps this from throwing if getKey returns null.
        return String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(item));
    }

    @Override
    protected List<MobEffect> newCollection() {
        return new ArrayList<>();
    }

    public static class Builder extends SettingBuilder<Builder, List<MobEffect>, StatusEffectListSetting> {
        private Predicate<MobEffect> filter;

        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(List<MobEffect> defaultValue) {
            // The copy means later changes to the caller's list do not alter the default.
            this.defaultValue = new ArrayList<>(defaultValue);
            return this;
        }

        public Builder filter(Predicate<MobEffect> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public StatusEffectListSetting build() {
            return new StatusEffectListSetting(this);
        }
    }
}
