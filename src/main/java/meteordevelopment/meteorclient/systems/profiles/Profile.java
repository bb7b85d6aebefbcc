package meteordevelopment.meteorclient.systems.profiles;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.misc.ISerializable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * A named snapshot of every module's state, key bind and settings.
 */
public class Profile implements ISerializable<Profile> {
    public final Settings settings = new Settings();

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public final Setting<String> name = sgGeneral.add(new StringSetting.Builder()
        .name("name")
        .description("The name of the profile.")
        .defaultValue("default")
        .build()
    );

    private CompoundTag modules = new CompoundTag();

    public Profile(String name) {
        this.name.set(name);
    }

    public Profile(Tag tag) {
        fromTag((CompoundTag) tag);
    }

    /** Takes a snapshot of the modules as they are now. */
    public void save() {
        Modules m = Modules.get();
        if (m != null) modules = m.toTag();
    }

    /** Puts the modules back as they were in the snapshot. */
    public void load() {
        Modules m = Modules.get();
        if (m != null && !modules.isEmpty()) m.fromTag(modules.copy());
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("settings", settings.toTag());
        tag.put("modules", modules.copy());
        return tag;
    }

    @Override
    public Profile fromTag(CompoundTag tag) {
        tag.getCompound("settings").ifPresent(settings::fromTag);
        modules = tag.getCompoundOrEmpty("modules").copy();
        return this;
    }
}
