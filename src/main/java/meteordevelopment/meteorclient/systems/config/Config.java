/*
 * Holds the client-wide settings as one registered System that is reached through get: a command
 * prefix in the default group and a menu-style toggle in a Visual group. Saving wraps the whole
 * Settings tree under a single settings key. Loading applies it only when that key holds a
 * compound, so a missing or mistyped entry leaves every setting at its default.
 */
package meteordevelopment.meteorclient.systems.config;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.System;
import meteordevelopment.meteorclient.systems.Systems;
import net.minecraft.nbt.CompoundTag;

/**
 * Client-wide options.
 */
public class Config extends System<Config> {
    public final Settings settings = new Settings();

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgVisual = settings.createGroup("Visual");

    public final Setting<String> prefix = sgGeneral.add(new StringSetting.Builder()
        .name("prefix")
        .description("Prefix of client commands typed in chat.")
        .defaultValue(".")
        .build()
    );

    public final Setting<Boolean> customMenus = sgVisual.add(new BoolSetting.Builder()
        .name("custom-menus")
        .description("Draws the vanilla menus in the client's style.")
        .defaultValue(true)
        .build()
    );

    public Config() {
        super("config");
    }

    /**
     * Null until an instance has been registered with Systems.add.
     */
    public static Config get() {
        return Systems.get(Config.class);
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.put("settings", settings.toTag());
        return tag;
    }

    @Override
    public Config fromTag(CompoundTag tag) {
        tag.getCompound("settings").ifPresent(settings::fromTag);
        return this;
    }
}
