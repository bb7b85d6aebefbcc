/*
 * Keeps an ordered list of settings under one name and saves them as a named NBT list. fromTag
 * matches saved entries to existing settings by name, so it only updates settings that were added
 * before loading.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class SettingGroup implements Iterable<Setting<?>> {
    public final String name;
    /**
     * Settings keep the order in which add() was called, which is the order toTag writes them in.
     */
    final List<Setting<?>> settings = new ArrayList<>(1);

    SettingGroup(String name) {
        this.name = name;
    }

    public <T> Setting<T> add(Setting<T> setting) {
        settings.add(setting);
        return setting;
    }

    /**
     * A linear search; if two settings share a name, the first one added wins.
     */
    public Setting<?> get(String name) {
        for (Setting<?> setting : settings) {
            if (setting.name.equals(name)) return setting;
        }
        return null;
    }

    @Override
    public Iterator<Setting<?>> iterator() {
        return settings.iterator();
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        ListTag list = new ListTag();
        for (Setting<?> setting : settings) list.add(setting.toTag());
        tag.put("settings", list);
        return tag;
    }

    public void fromTag(CompoundTag tag) {
        // Entries that are not compounds, or whose name matches no setting, are skipped; settings
        // absent from the tag keep their current value.
        for (Tag t : tag.getListOrEmpty("settings")) {
            if (!(t instanceof CompoundTag settingTag)) continue;
            Setting<?> setting = get(settingTag.getStringOr("name", ""));
            if (setting != null) setting.fromTag(settingTag);
        }
    }
}
