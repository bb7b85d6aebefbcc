package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.gui.GuiTheme;
import meteordevelopment.meteorclient.gui.widgets.WWidget;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.Settings;
import meteordevelopment.meteorclient.utils.misc.ISerializable;
import meteordevelopment.meteorclient.utils.misc.Keybind;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;

/**
 * A feature that can be switched on and off. While active it is subscribed to the event bus,
 * so its {@code @EventHandler} methods only run while it is on.
 */
public abstract class Module implements ISerializable<Module> {
    protected final Minecraft mc;

    public final Category category;
    public final String name;
    public final String title;
    public final String description;
    public final String[] aliases = new String[0];
    public final Settings settings = new Settings();
    public final Keybind keybind = Keybind.none();
    public boolean favorite;

    private boolean active;

    public Module(Category category, String name, String description) {
        this.mc = HuntressClient.mc != null ? HuntressClient.mc : Minecraft.getInstance();
        this.category = category;
        this.name = name;
        this.title = Setting.titleOf(name);
        this.description = description == null ? "" : description;
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    /**
     * Switches the module on or off. It may be called again from inside onActivate/onDeactivate or a handler:
     * the inner call wins and the outer one does nothing more.
     */
    public void toggle() {
        if (!active) {
            active = true;
            Modules modules = Modules.get();
            if (modules != null) modules.addActive(this);
            HuntressClient.EVENT_BUS.subscribe(this);
            ModuleConflicts.checkAndWarn(this);
            onActivate();
        } else {
            active = false;
            Modules modules = Modules.get();
            if (modules != null) modules.removeActive(this);
            HuntressClient.EVENT_BUS.unsubscribe(this);
            onDeactivate();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Chat line after a toggle by key bind or command. */
    public void sendToggledMsg() {
        info("Toggled %s.", active ? "§aon§r" : "§coff§r");
    }

    /** Extra text shown next to the module name (null = nothing). */
    public String getInfoString() {
        return null;
    }

    /** A custom widget for the module's settings screen (null = none). */
    public WWidget getWidget(GuiTheme theme) {
        return null;
    }

    public void info(String message, Object... args) {
        ChatUtils.info(title, "%s", format(message, args));
    }

    public void warning(String message, Object... args) {
        ChatUtils.warning(title, "%s", format(message, args));
    }

    public void error(String message, Object... args) {
        ChatUtils.error(title, "%s", format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    @Override
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putBoolean("active", active);
        tag.put("keybind", keybind.toTag());
        tag.put("settings", settings.toTag());
        return tag;
    }

    /** Applies saved settings and key bind, then switches the module on or off to match. */
    @Override
    public Module fromTag(CompoundTag tag) {
        tag.getCompound("keybind").ifPresent(keybind::fromTag);
        tag.getCompound("settings").ifPresent(settings::fromTag);
        boolean shouldBeActive = tag.getBooleanOr("active", false);
        if (shouldBeActive != active) toggle();
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
