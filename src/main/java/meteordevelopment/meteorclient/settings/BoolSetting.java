/*
 * A true/false setting whose text parser accepts several spellings and can flip the current value.
 */
package meteordevelopment.meteorclient.settings;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(Builder builder) {
        super(builder);
    }

    @Override
    protected Boolean parseImpl(String str) {
        // After trimming, true/on/1 and false/off/0 are accepted, and the words ignore case.
        // "toggle" gives the opposite of get(); anything else gives null.
        String s = str.trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("on") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("off") || s.equals("0")) return false;
        if (s.equalsIgnoreCase("toggle")) return !get();
        return null;
    }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        public Builder() {
            // Starts out false unless defaultValue is called.
            super(false);
        }

        public Builder defaultValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public BoolSetting build() {
            return new BoolSetting(this);
        }
    }
}
