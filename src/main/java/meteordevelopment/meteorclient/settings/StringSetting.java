/*
 * Holds a single string whose text form is the string itself, never null.
 */
package meteordevelopment.meteorclient.settings;

public class StringSetting extends Setting<String> {
    private StringSetting(Builder builder) {
        super(builder);
    }

    @Override
    protected String parseImpl(String str) {
        // The text is kept untrimmed, so surrounding spaces are stored.
        return str;
    }

    public static class Builder extends SettingBuilder<Builder, String, StringSetting> {
        public Builder() {
            super("");
        }

        public Builder defaultValue(String defaultValue) {
            // Null becomes "", so the setting starts with a non-null value.
            this.defaultValue = defaultValue == null ? "" : defaultValue;
            return this;
        }

        @Override
        public StringSetting build() {
            return new StringSetting(this);
        }
    }
}
