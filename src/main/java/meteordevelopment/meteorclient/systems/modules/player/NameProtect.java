package meteordevelopment.meteorclient.systems.modules.player;

import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class NameProtect extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<String> alias = sgGeneral.add(new StringSetting.Builder()
        .name("alias")
        .description("The name shown in place of yours.")
        .defaultValue("Player")
        .build()
    );

    public NameProtect() {
        super(Categories.Player, "name-protect", "Hides your name on screen.");
    }

    /**
     * The alias while active, otherwise the given name.
     */
    public String getName(String original) {
        return isActive() ? alias.get() : original;
    }
}
