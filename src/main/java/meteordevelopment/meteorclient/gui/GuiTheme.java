package meteordevelopment.meteorclient.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.screens.AccountsScreen;
import meteordevelopment.meteorclient.gui.screens.ModuleScreen;
import meteordevelopment.meteorclient.gui.utils.CharFilter;
import meteordevelopment.meteorclient.gui.widgets.WHorizontalSeparator;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.containers.WSection;
import meteordevelopment.meteorclient.gui.widgets.containers.WTable;
import meteordevelopment.meteorclient.gui.widgets.containers.WVerticalList;
import meteordevelopment.meteorclient.gui.widgets.input.WDropdown;
import meteordevelopment.meteorclient.gui.widgets.input.WIntEdit;
import meteordevelopment.meteorclient.gui.widgets.input.WTextBox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;
import meteordevelopment.meteorclient.gui.widgets.pressable.WCheckbox;
import meteordevelopment.meteorclient.gui.widgets.pressable.WPlus;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.misc.ISerializable;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;

/**
 * A look for the widget GUI: it creates the widgets, measures text and holds its own settings
 * (colours etc.). The base creates plain widgets; themes override the factories to create their
 * own widget subclasses.
 */
public abstract class GuiTheme implements ISerializable<GuiTheme> {
    public final String name;
    public Settings settings = new Settings();

    /**
     * Window positions by window id, as {x, y}; WindowTabScreen windows read and write them.
     */
    protected final Map<String, double[]> windowConfigs = new HashMap<>();

    private static final Color TEXT = new Color(255, 255, 255, 255);
    private static final Color TEXT_SECONDARY = new Color(170, 170, 170, 255);

    public GuiTheme(String name) {
        this.name = name;
    }

    // Metrics

    /**
     * Theme units to GUI-scaled pixels. The window's GUI scale is already applied to the
     * coordinate space, so one theme unit is one GUI pixel.
     */
    public double scale(double value) {
        return value;
    }

    public double textWidth(String text) {
        Font font = HuntressClient.mc.font;
        return font == null || text == null ? 0 : font.width(text);
    }

    public double textHeight() {
        Font font = HuntressClient.mc.font;
        return font == null ? 9 : font.lineHeight;
    }

    public Color textColor() {
        return TEXT;
    }

    public Color textSecondaryColor() {
        return TEXT_SECONDARY;
    }

    // Widget factories

    protected <T extends WWidget> T w(T widget) {
        widget.theme = this;
        return widget;
    }

    public WLabel label(String text, boolean title) {
        return w(new WLabel(text, title));
    }

    public WLabel label(String text) {
        return label(text, false);
    }

    public WButton button(String text) {
        return w(new WButton(text, null));
    }

    public WCheckbox checkbox(boolean checked) {
        return w(new WCheckbox(checked));
    }

    public WPlus plus() {
        return w(new WPlus());
    }

    public WTextBox textBox(String text, String placeholder, CharFilter filter) {
        return w(new WTextBox(text, placeholder, filter));
    }

    public WTextBox textBox(String text) {
        return textBox(text, null, null);
    }

    public WTextBox textBox(String text, String placeholder) {
        return textBox(text, placeholder, null);
    }

    public WTextBox textBox(String text, CharFilter filter) {
        return textBox(text, null, filter);
    }

    public WWidget horizontalSeparator(String text) {
        return w(new WHorizontalSeparator(text));
    }

    public WWidget horizontalSeparator() {
        return horizontalSeparator(null);
    }

    public WHorizontalList horizontalList() {
        return w(new WHorizontalList());
    }

    public WVerticalList verticalList() {
        return w(new WVerticalList());
    }

    public WTable table() {
        return w(new WTable());
    }

    public WSection section(String title, boolean expanded) {
        return w(new WSection(title, expanded));
    }

    public <T> WDropdown<T> dropdown(T[] values, T value) {
        return w(new WDropdown<>(values, value));
    }

    public WIntEdit intEdit(int value, int min, int max, int sliderMin, int sliderMax, boolean noSlider) {
        return w(new WIntEdit(value, min, max, sliderMin, sliderMax, noSlider));
    }

    // Settings editor

    public WWidget settings(Settings settings) {
        return settings(settings, "");
    }

    /**
     * One section per setting group with a row per visible setting whose name or title contains
     * the filter (case-insensitive): label, editor, reset. When a change alters which settings are
     * visible the rows are rebuilt.
     */
    public WWidget settings(Settings settings, String filter) {
        WVerticalList list = verticalList();
        fillSettings(list, settings, filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT));
        return list;
    }

    private void fillSettings(WVerticalList list, Settings settings, String filter) {
        list.clear();
        List<Boolean> visibility = visibility(settings);
        Runnable refresh = () -> {
            if (!visibility.equals(visibility(settings))) fillSettings(list, settings, filter);
        };

        for (SettingGroup group : settings.groups) {
            List<Setting<?>> shown = new ArrayList<>();
            for (Setting<?> setting : group) {
                if (!setting.isVisible()) continue;
                if (!filter.isEmpty() && !setting.name.toLowerCase(Locale.ROOT).contains(filter)
                    && !setting.title.toLowerCase(Locale.ROOT).contains(filter)) continue;
                shown.add(setting);
            }
            if (shown.isEmpty()) continue;

            WSection section = list.add(section(group.name, true)).expandX().widget();
            WTable table = section.add(table()).expandX().widget();
            for (Setting<?> setting : shown) {
                WLabel label = table.add(label(setting.title.isEmpty() ? setting.name : setting.title)).widget();
                label.tooltip = setting.description == null || setting.description.isEmpty() ? null : setting.description;

                table.add(settingEditor(setting, refresh)).expandCellX();

                WButton reset = table.add(button("Reset")).widget();
                reset.tooltip = "Reset to default";
                reset.action = () -> {
                    setting.reset();
                    fillSettings(list, settings, filter);
                };
                table.row();
            }
        }

        if (list.cells.isEmpty()) list.add(label(filter.isEmpty() ? "No settings." : "No settings match \"" + filter + "\"."));
    }

    private static List<Boolean> visibility(Settings settings) {
        List<Boolean> v = new ArrayList<>();
        for (SettingGroup group : settings.groups) {
            for (Setting<?> setting : group) v.add(setting.isVisible());
        }
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private WWidget settingEditor(Setting<?> setting, Runnable refresh) {
        Setting raw = setting;
        Object value = setting.get();

        if (value instanceof Boolean b) {
            WCheckbox checkbox = checkbox(b);
            checkbox.action = () -> {
                raw.set(checkbox.checked);
                refresh.run();
            };
            return checkbox;
        }

        if (value instanceof Enum<?> e) {
            Object[] values = e.getDeclaringClass().getEnumConstants();
            WDropdown<Object> dropdown = dropdown(values, value);
            dropdown.action = () -> {
                raw.set(dropdown.get());
                refresh.run();
            };
            return dropdown;
        }

        if (setting instanceof IntSetting is) {
            boolean bounded = is.min != Integer.MIN_VALUE && is.max != Integer.MAX_VALUE;
            int sliderMin = is.sliderMax > is.sliderMin ? is.sliderMin : is.min;
            int sliderMax = is.sliderMax > is.sliderMin ? is.sliderMax : is.max;
            WIntEdit edit = intEdit(is.get(), is.min, is.max, sliderMin, sliderMax, !bounded && is.sliderMax <= is.sliderMin);
            edit.action = () -> {
                is.set(edit.get());
                refresh.run();
            };
            return edit;
        }

        if (setting instanceof ColorSetting cs) {
            SettingColor c = cs.get();
            WHorizontalList row = horizontalList();
            WLabel swatch = row.add(label("\u2588\u2588")).widget();
            swatch.color = new Color(c.r, c.g, c.b, 255);
            WTextBox box = row.add(textBox(String.format("%02X%02X%02X%02X", c.r, c.g, c.b, c.a), null,
                (text, ch) -> text.length() < 8 && Character.digit(ch, 16) >= 0)).widget();
            box.action = () -> {
                if (box.get().length() == 8 && cs.parse(box.get())) {
                    SettingColor now = cs.get();
                    swatch.color = new Color(now.r, now.g, now.b, 255);
                }
            };
            return row;
        }

        if (value instanceof String || value instanceof Number) {
            WTextBox box = textBox(String.valueOf(value));
            // Numbers are applied once the text parses; text as it is typed.
            box.action = () -> {
                try {
                    if (setting.parse(box.get())) refresh.run();
                } catch (RuntimeException ignored) {
                    // Partial input such as "-" is not a value yet.
                }
            };
            box.actionOnUnfocused = () -> box.set(String.valueOf(setting.get()));
            return box;
        }

        if (value instanceof Collection<?> c) return label(c.size() + " entries");
        return label(String.valueOf(value));
    }

    // Screens

    public Screen moduleScreen(Module module) {
        return new ModuleScreen(this, module);
    }

    public Screen accountsScreen() {
        return new AccountsScreen(this);
    }

    // Windows

    public double[] getWindowConfig(String id) {
        return windowConfigs.get(id);
    }

    public void setWindowConfig(String id, double x, double y) {
        windowConfigs.put(id, new double[] {x, y});
    }

    /**
     * Forgets every window position; open windows go back to their default place.
     */
    public void clearWindowConfigs() {
        windowConfigs.clear();
    }

    // Serialization

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.put("settings", settings.toTag());
        return tag;
    }

    @Override
    public GuiTheme fromTag(CompoundTag tag) {
        settings.fromTag(tag.getCompoundOrEmpty("settings"));
        return this;
    }
}
