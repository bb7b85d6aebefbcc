package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class NoRender extends Module {
    private final SettingGroup sgOverlay = settings.createGroup("Overlay");

    private final Setting<Boolean> guiBackground = sgOverlay.add(new BoolSetting.Builder()
        .name("gui-background")
        .description("Don't draw the darkened background behind screens while in a world.")
        .defaultValue(true)
        .build()
    );

    public NoRender() {
        super(Categories.Render, "no-render", "Disables certain overlays from rendering.");
    }

    public boolean noGuiBackground() {
        return isActive() && guiBackground.get();
    }
}
