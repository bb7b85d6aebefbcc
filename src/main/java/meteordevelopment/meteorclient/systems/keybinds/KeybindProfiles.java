/*
 * Keeps a saved list of named keybind profiles plus the name of the last loaded one, and moves
 * keybinds between the live setup and those profiles. Most operations first find a profile through
 * get(name), a case-insensitive linear scan that returns the first match. Create, save, load, add
 * and remove persist the whole system through save() after changing it, while merge leaves stored
 * state untouched. toTag and fromTag write and read the list under "profiles" and the active name
 * under "activeProfile".
 */
package meteordevelopment.meteorclient.systems.keybinds;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.Systems;
import meteordevelopment.meteorclient.utils.misc.NbtUtils;
import meteordevelopment.meteorclient.utils.player.ChatUtils;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.NotNull;

/**
 * Manages multiple keybind profiles and provides profile switching.
 */
public class KeybindProfiles extends meteordevelopment.meteorclient.systems.System<KeybindProfiles> implements Iterable<KeybindProfile> {
    public static final File FOLDER = new File(HuntressClient.FOLDER, "keybind-profiles");

    /**
     * Names stay unique, ignoring case, only for profiles added through create or add; fromTag
     * swaps in the stored list without checking it.
     */
    private List<KeybindProfile> profiles = new ArrayList<>();
    /**
     * Null means no profile is marked loaded; only load sets it, and remove or fromTag can clear
     * it.
     */
    private String activeProfileName = null;

    public KeybindProfiles() {
        super("keybind-profiles");
    }

    public static KeybindProfiles get() {
        return Systems.get(KeybindProfiles.class);
    }

    /**
     * Creates a new profile from current keybinds.
     */
    public KeybindProfile create(String name) {
        // Check if already exists
        KeybindProfile existing = get(name);
        // A duplicate name returns the stored profile without calling capture, so its binds stay
        // as they were.
        if (existing != null) {
            ChatUtils.warning("KeybindProfiles", "Profile '%s' already exists. Use save to update it.", name);
            return existing;
        }

        KeybindProfile profile = new KeybindProfile(name);
        profile.capture();

        profiles.add(profile);
        save();

        ChatUtils.info("KeybindProfiles", "Created keybind profile: %s", name);
        return profile;
    }

    /**
     * Saves current keybinds to existing profile.
     */
    public void saveToProfile(String name) {
        KeybindProfile profile = get(name);
        // An unknown name falls through to create, which already captures and saves, so returning
        // here avoids doing both twice.
        if (profile == null) {
            // Create new
            create(name);
            return;
        }

        profile.capture();
        save();

        ChatUtils.info("KeybindProfiles", "Saved keybinds to profile: %s", name);
    }

    /**
     * Loads a profile, applying its keybinds.
     */
    public boolean load(String name) {
        KeybindProfile profile = get(name);
        if (profile == null) {
            ChatUtils.error("KeybindProfiles", "Profile '%s' not found.", name);
            return false;
        }

        profile.apply();
        // Stores the name as typed rather than the profile's own name; loading "pvp" into a
        // profile named "PvP" still matches later because isActive ignores case.
        activeProfileName = name;
        save();

        ChatUtils.info("KeybindProfiles", "Loaded keybind profile: %s (%d binds)", name, profile.getBindCount());
        return true;
    }

    /**
     * Merges a profile with current keybinds.
     */
    public boolean merge(String name) {
        KeybindProfile profile = get(name);
        if (profile == null) {
            ChatUtils.error("KeybindProfiles", "Profile '%s' not found.", name);
            return false;
        }

        // Unlike load, this neither changes the active name nor calls save.
        profile.applyWithoutClearing();
        ChatUtils.info("KeybindProfiles", "Merged keybind profile: %s", name);
        return true;
    }

    public void add(KeybindProfile profile) {
        // A profile whose name already exists is skipped, yet save still runs.
        if (get(profile.getName()) == null) {
            profiles.add(profile);
        }
        save();
    }

    public void remove(KeybindProfile profile) {
        // Clearing the active name and saving happen only when the list actually held this
        // profile, so an unknown profile changes nothing and prints nothing.
        if (profiles.remove(profile)) {
            if (profile.getName().equalsIgnoreCase(activeProfileName)) {
                activeProfileName = null;
            }
            save();
            ChatUtils.info("KeybindProfiles", "Removed keybind profile: %s", profile.getName());
        }
    }

    public void remove(String name) {
        KeybindProfile profile = get(name);
        if (profile != null) {
            remove(profile);
        } else {
            ChatUtils.error("KeybindProfiles", "Profile '%s' not found.", name);
        }
    }

    public KeybindProfile get(String name) {
        for (KeybindProfile profile : profiles) {
            // equalsIgnoreCase returns false for a null argument, so get(null) ends with null.
            if (profile.getName().equalsIgnoreCase(name)) {
                return profile;
            }
        }
        return null;
    }

    public List<KeybindProfile> getAll() {
        // Hands out the live list, so edits through it take effect here but are not saved until
        // something calls save.
        return profiles;
    }

    public String getActiveProfileName() {
        return activeProfileName;
    }

    public boolean isActive(String name) {
        // Returns false when either name is null.
        return name != null && name.equalsIgnoreCase(activeProfileName);
    }

    public boolean isEmpty() {
        return profiles.isEmpty();
    }

    public int size() {
        return profiles.size();
    }

    @Override
    public File getFile() {
        return new File(FOLDER, "keybind-profiles.nbt");
    }

    @Override
    public @NotNull Iterator<KeybindProfile> iterator() {
        return profiles.iterator();
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("profiles", NbtUtils.listToTag(profiles));
        // When no profile is active the key is left out, which fromTag reads back as null.
        if (activeProfileName != null) {
            tag.putString("activeProfile", activeProfileName);
        }
        return tag;
    }

    @Override
    public KeybindProfiles fromTag(CompoundTag tag) {
        profiles = NbtUtils.listFromTag(tag.getListOrEmpty("profiles"), KeybindProfile::new);
        activeProfileName = tag.contains("activeProfile") ? tag.getStringOr("activeProfile", null) : null;
        return this;
    }
}
