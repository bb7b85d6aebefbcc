package meteordevelopment.meteorclient.systems.hud;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.nbt.CompoundTag;

/** A placed HUD element: its kind, position, size and settings. */
public abstract class HudElement {
    public final HudElementInfo<?> info;
    public final Settings settings = new Settings();

    /** Top-left corner in GUI-scaled pixels. */
    public int x, y;
    private int width, height;

    public HudElement(HudElementInfo<?> info) {
        this.info = info;
    }

    public void setSize(double width, double height) {
        this.width = (int) Math.ceil(width);
        this.height = (int) Math.ceil(height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Called once per client tick while in a world. */
    public void tick(HudRenderer renderer) {
    }

    /** Called every frame while in a world. */
    public abstract void render(HudRenderer renderer);

    /** This client has no HUD editor screen, so elements are always drawn as in game. */
    public boolean isInEditor() {
        return false;
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", info.name);
        tag.putInt("x", x);
        tag.putInt("y", y);
        tag.put("settings", settingsToTag(settings));
        return tag;
    }

    public void fromTag(CompoundTag tag) {
        x = tag.getIntOr("x", x);
        y = tag.getIntOr("y", y);
        settingsFromTag(settings, tag.getCompoundOrEmpty("settings"));
    }

    /**
     * Settings are stored as the text that {@link Setting#parse(String)} accepts, one compound per group. List
     * and keybind settings are not stored; no HUD setting uses them.
     */
    static CompoundTag settingsToTag(Settings settings) {
        CompoundTag tag = new CompoundTag();
        for (SettingGroup group : settings) {
            CompoundTag groupTag = new CompoundTag();
            for (Setting<?> setting : group) {
                String value = valueText(setting.get());
                if (value != null) groupTag.putString(setting.name, value);
            }
            tag.put(group.name, groupTag);
        }
        return tag;
    }

    static void settingsFromTag(Settings settings, CompoundTag tag) {
        for (SettingGroup group : settings) {
            CompoundTag groupTag = tag.getCompoundOrEmpty(group.name);
            for (Setting<?> setting : group) {
                String value = groupTag.getStringOr(setting.name, null);
                if (value != null) setting.parse(value);
            }
        }
    }

    private static String valueText(Object value) {
        if (value instanceof Color c) return String.format("%02X%02X%02X%02X", c.r, c.g, c.b, c.a);
        if (value instanceof Boolean || value instanceof Number || value instanceof Enum<?> || value instanceof String) {
            return value.toString();
        }
        return null;
    }
}
