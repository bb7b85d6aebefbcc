package meteordevelopment.meteorclient.systems.keybinds;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.misc.ISerializable;
import meteordevelopment.meteorclient.utils.misc.Keybind;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Named set of module keybinds.
 */
public class KeybindProfile implements ISerializable<KeybindProfile> {
    private String name;
    private String description;

    // Module name -> Keybind mapping
    private final Map<String, Keybind> bindings = new HashMap<>();

    public KeybindProfile() {
        this.name = "New Profile";
        this.description = "";
    }

    public KeybindProfile(String name) {
        this.name = name;
        this.description = "";
    }

    public KeybindProfile(Tag tag) {
        fromTag((CompoundTag) tag);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, Keybind> getBindings() {
        return bindings;
    }

    /**
     * Captures all currently set keybinds into this profile.
     */
    public void capture() {
        bindings.clear();

        for (Module module : Modules.get().getAll()) {
            if (module.keybind.isSet()) {
                bindings.put(module.name, module.keybind.copy());
            }
        }

        HuntressClient.LOG.info("Captured {} keybinds to profile '{}'", bindings.size(), name);
    }

    /**
     * Applies this profile's keybinds to all modules.
     * This will reset all keybinds first, then apply the profile's binds.
     */
    public void apply() {
        // Reset all keybinds first
        for (Module module : Modules.get().getAll()) {
            module.keybind.reset();
        }

        // Apply profile keybinds
        int applied = 0;
        for (Map.Entry<String, Keybind> entry : bindings.entrySet()) {
            Module module = Modules.get().get(entry.getKey());
            if (module != null) {
                module.keybind.set(entry.getValue());
                applied++;
            }
        }

        HuntressClient.LOG.info("Applied {} keybinds from profile '{}'", applied, name);
    }

    /**
     * Merges this profile's keybinds with existing binds.
     * Does not reset unmentioned keybinds.
     */
    public void applyWithoutClearing() {
        int applied = 0;
        for (Map.Entry<String, Keybind> entry : bindings.entrySet()) {
            Module module = Modules.get().get(entry.getKey());
            if (module != null) {
                module.keybind.set(entry.getValue());
                applied++;
            }
        }

        HuntressClient.LOG.info("Merged {} keybinds from profile '{}'", applied, name);
    }

    public Keybind getKeybind(String moduleName) {
        return bindings.get(moduleName);
    }

    public void setKeybind(String moduleName, Keybind keybind) {
        if (keybind != null && keybind.isSet()) {
            bindings.put(moduleName, keybind.copy());
        } else {
            bindings.remove(moduleName);
        }
    }

    public int getBindCount() {
        return bindings.size();
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();

        tag.putString("name", name);
        tag.putString("description", description);

        CompoundTag bindingsTag = new CompoundTag();
        for (Map.Entry<String, Keybind> entry : bindings.entrySet()) {
            bindingsTag.put(entry.getKey(), entry.getValue().toTag());
        }
        tag.put("bindings", bindingsTag);

        return tag;
    }

    @Override
    public KeybindProfile fromTag(CompoundTag tag) {
        name = tag.getStringOr("name", "Unnamed");
        description = tag.getStringOr("description", "");

        bindings.clear();
        CompoundTag bindingsTag = tag.getCompoundOrEmpty("bindings");
        for (String key : bindingsTag.keySet()) {
            Keybind keybind = Keybind.none();
            keybind.fromTag(bindingsTag.getCompoundOrEmpty(key));
            if (keybind.isSet()) {
                bindings.put(key, keybind);
            }
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeybindProfile that = (KeybindProfile) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
