/*
 * Stores a list of strings for CollectionSetting, where each entry is its own id. No filter is
 * passed, so no entry is rejected here.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings. Text form: entries separated by commas.
 */
public class StringListSetting extends CollectionSetting<String, List<String>> {
    private StringListSetting(Builder builder) {
        super(builder, null);
    }

    @Override
    protected String fromId(String id) {
        // The identity mapping means the text form and the stored entry are the same string.
        return id;
    }

    @Override
    protected String idOf(String item) {
        return item;
    }

    @Override
    protected List<String> newCollection() {
        return new ArrayList<>();
    }

    public static class Builder extends SettingBuilder<Builder, List<String>, StringListSetting> {
        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(List<String> defaultValue) {
            // The copy means later changes to the caller's list do not alter the default.
            this.defaultValue = new ArrayList<>(defaultValue);
            return this;
        }

        @Override
        public StringListSetting build() {
            return new StringListSetting(this);
        }
    }
}
