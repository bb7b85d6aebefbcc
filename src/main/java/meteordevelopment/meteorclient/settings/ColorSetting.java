/*
 * Converts colours between hex text and SettingColor and keeps its own SettingColor objects, so
 * the stored value never is the caller's object or the default. parseImpl pads every accepted form
 * to eight hex digits before splitting them into channels. toText writes that eight-digit form,
 * which parseImpl reads back unchanged.
 */
package meteordevelopment.meteorclient.settings;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;

/**
 * A colour. Text form: hex "RRGGBBAA" (also "RRGGBB", "RGB", "RGBA"; an optional leading '#').
 * The default is kept as a separate copy, so changing {@code get()} in place does not change it.
 */
public class ColorSetting extends Setting<SettingColor> {
    private ColorSetting(Builder builder) {
        super(builder);
    }

    @Override
    protected SettingColor parseImpl(String str) {
        String s = str.trim();
        if (s.startsWith("#")) s = s.substring(1);
        // Short forms double each digit, so "F80" becomes "FF8800"; the next step then adds "FF"
        // alpha to give "FF8800FF".
        if (s.length() == 3 || s.length() == 4) {
            StringBuilder full = new StringBuilder();
            for (char c : s.toCharArray()) full.append(c).append(c);
            s = full.toString();
        }
        if (s.length() == 6) s += "FF";
        if (s.length() != 8) return null;
        long rgba;
        try {
            // Eight hex digits fit in a long, so values above 7FFFFFFF such as "FF0000FF" parse
            // here, where Integer.parseInt would overflow.
            rgba = Long.parseLong(s, 16);
        } catch (NumberFormatException e) {
            return null;
        }
        // The shifts take bytes from high to low: "FF8800FF" gives r=255, g=136, b=0, a=255.
        return new SettingColor((int) (rgba >> 24) & 255, (int) (rgba >> 16) & 255, (int) (rgba >> 8) & 255, (int) rgba & 255);
    }

    @Override
    protected SettingColor copy(SettingColor value) {
        // A new SettingColor for each reset and at build keeps in-place edits of get() away from
        // defaultValue.
        return new SettingColor(value);
    }

    @Override
    protected String toText(SettingColor value) {
        return String.format("%02X%02X%02X%02X", value.r, value.g, value.b, value.a);
    }

    public static class Builder extends SettingBuilder<Builder, SettingColor, ColorSetting> {
        public Builder() {
            super(new SettingColor());
        }

        public Builder defaultValue(SettingColor defaultValue) {
            this.defaultValue = new SettingColor(defaultValue);
            return this;
        }

        @Override
        public ColorSetting build() {
            return new ColorSetting(this);
        }
    }
}
