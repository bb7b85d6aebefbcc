package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class GUIMove extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> arrowsRotate = sgGeneral.add(new BoolSetting.Builder()
        .name("arrows-rotate")
        .description("Arrow keys turn the camera while a screen is open, so screens do not get them.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> jump = sgGeneral.add(new BoolSetting.Builder()
        .name("jump")
        .description("Space jumps while a screen is open, so screens do not get it.")
        .defaultValue(true)
        .build()
    );

    public GUIMove() {
        super(Categories.Movement, "gui-move", "Allows you to move and look around while screens are open.");
    }

    public boolean disableArrows() {
        return isActive() && arrowsRotate.get();
    }

    public boolean disableSpace() {
        return isActive() && jump.get();
    }
}
