/*
 * Exercises the Setting types through their builders. parse must accept a value's text form and
 * reject malformed or out-of-range text without changing the current value. reset must return the
 * default even after the current value object was changed in place, and onChanged fires on set and
 * reset but not while building. A Settings tree written by toTag must read back into a fresh tree
 * declared the same way.
 */
package meteordevelopment.meteorclient.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import org.junit.jupiter.api.Test;

class SettingTest {
    /**
     * toString differs from the constant names, so the test shows EnumSetting parsing by the
     * displayed text "slow!" and not by "Slow".
     */
    enum Mode {
        Fast,
        Slow;

        @Override
        public String toString() {
            return name().toLowerCase() + "!";
        }
    }

    @Test
    void parseAcceptsTheCallersFormatsAndRejectsTheRest() {
        SettingGroup sg = new Settings().getDefaultGroup();
        Setting<Integer> range = sg.add(new IntSetting.Builder().name("range").defaultValue(4).range(1, 6).build());
        Setting<Double> speed = sg.add(new DoubleSetting.Builder().name("speed").defaultValue(1).min(0).build());
        Setting<Mode> mode = sg.add(new EnumSetting.Builder<Mode>().name("mode").defaultValue(Mode.Fast).build());
        Setting<SettingColor> color = sg.add(new ColorSetting.Builder().name("color").defaultValue(new SettingColor(255, 0, 0)).build());
        Setting<Boolean> flag = sg.add(new BoolSetting.Builder().name("flag").build());

        // range(1, 6) bounds parsing, so 5 is taken and 7 is refused.
        assertTrue(range.parse("5"));
        assertEquals(5, range.get());
        assertFalse(range.parse("7"), "above max");
        assertFalse(range.parse("abc"));
        // Failed parses leave the last accepted value, 5, in place.
        assertEquals(5, range.get());

        assertTrue(speed.parse("50.0"));
        // A lone sign or a lone dot is rejected, as is anything below min(0).
        assertFalse(speed.parse("-"));
        assertFalse(speed.parse("."));
        assertFalse(speed.parse("-1"), "below min");
        assertEquals(50.0, speed.get());

        assertTrue(mode.parse("slow!"));
        assertEquals(Mode.Slow, mode.get());
        assertFalse(mode.parse("medium"));

        // Colour text is eight hex digits, red, green, blue, alpha: 00 FF 00 80 gives 0, 255, 0,
        // 128. Five digits fail, and toText writes the same form back.
        assertTrue(color.parse("00FF0080"));
        assertEquals(new SettingColor(0, 255, 0, 128).getPacked(), color.get().getPacked());
        assertEquals("00FF0080", color.toText());
        assertFalse(color.parse("12345"));

        assertTrue(flag.parse("true"));
        assertTrue(flag.get());
    }

    @Test
    void resetRestoresTheDefaultEvenAfterInPlaceChanges() {
        List<Integer> changes = new ArrayList<>();
        Setting<SettingColor> color = new ColorSetting.Builder().name("color").defaultValue(new SettingColor(10, 20, 30, 255)).build();
        Setting<Integer> count = new IntSetting.Builder().name("count").defaultValue(3).onChanged(changes::add).build();
        assertTrue(changes.isEmpty(), "onChanged must not fire while building");

        SettingColor c = color.get();
        // Changes the object returned by get. reset must therefore not hand back that same
        // instance, or the default would carry the change.
        c.r = 200;
        color.set(c);
        color.reset();
        assertEquals(new SettingColor(10, 20, 30, 255).getPacked(), color.get().getPacked());
        // The restored value is a separate object from the stored default.
        assertNotSame(color.getDefaultValue(), color.get());

        count.set(9);
        count.reset();
        assertEquals(3, count.get());
        // set and reset each fire once, in that order; building with the default fired nothing.
        assertEquals(List.of(9, 3), changes);
    }

    @Test
    void settingsSurviveTheTagRoundTrip() {
        Settings settings = new Settings();
        Setting<String> name = settings.createGroup("Misc").add(new StringSetting.Builder().name("name").defaultValue("a").build());
        name.set("hello world");

        Settings loaded = new Settings();
        // The target tree declares the same group and setting before fromTag, so the loaded value
        // has a setting to land in.
        Setting<String> loadedName = loaded.createGroup("Misc").add(new StringSetting.Builder().name("name").defaultValue("a").build());
        loaded.fromTag(settings.toTag());
        assertEquals("hello world", loadedName.get());
        // The title is derived from the name: "name" becomes "Name".
        assertEquals("Name", loadedName.title);
    }
}
