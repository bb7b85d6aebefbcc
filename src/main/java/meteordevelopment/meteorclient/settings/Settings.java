/*
 * Holds an owner's ordered groups of settings and runs reset, activation and NBT save or load
 * across all of them. Groups are looked up by name and created on demand, and the default group
 * appears only when first asked for. Loading updates only groups and settings that already exist,
 * so every group and setting must be registered before fromTag is called.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * The settings of one owner (module, HUD element, theme) in named groups. The default group is "General".
 */
public class Settings implements Iterable<SettingGroup> {
    public final List<SettingGroup> groups = new ArrayList<>(1);
    /**
     * Null until getDefaultGroup() is first called, so an owner that never uses it has no
     * "General" group.
     */
    private SettingGroup defaultGroup;

    public SettingGroup getDefaultGroup() {
        // If a group named "General" was already created, it is reused and no duplicate is added.
        if (defaultGroup == null) defaultGroup = createGroup("General");
        return defaultGroup;
    }

    /** Returns the group with this name, creating it at the end when missing. */
    public SettingGroup createGroup(String name) {
        // Calling this twice with the same name returns the same group and adds nothing.
        SettingGroup group = getGroup(name);
        if (group == null) {
            group = new SettingGroup(name);
            groups.add(group);
        }
        return group;
    }

    public SettingGroup getGroup(String name) {
        for (SettingGroup group : groups) {
            if (group.name.equals(name)) return group;
        }
        return null;
    }

    /**
     * Groups are searched in creation order, so a name used in two groups resolves to the earlier
     * group.
     */
    public Setting<?> get(String name) {
        for (SettingGroup group : groups) {
            Setting<?> setting = group.get(name);
            if (setting != null) return setting;
        }
        return null;
    }

    /** Called each time a screen showing these settings is built. */
    public void onActivated() {
        for (SettingGroup group : groups) {
            for (Setting<?> setting : group) setting.onActivated();
        }
    }

    public void reset() {
        for (SettingGroup group : groups) {
            for (Setting<?> setting : group) setting.reset();
        }
    }

    @Override
    public Iterator<SettingGroup> iterator() {
        return groups.iterator();
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (SettingGroup group : groups) list.add(group.toTag());
        tag.put("groups", list);
        return tag;
    }

    /**
     * A missing "groups" list gives an empty list and changes nothing; saved groups with no
     * matching group here are skipped, not created.
     */
    public Settings fromTag(CompoundTag tag) {
        for (Tag t : tag.getListOrEmpty("groups")) {
            if (!(t instanceof CompoundTag groupTag)) continue;
            SettingGroup group = getGroup(groupTag.getStringOr("name", ""));
            if (group != null) group.fromTag(groupTag);
        }
        return this;
    }
}
