package meteordevelopment.meteorclient.systems.modules.render;

import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;

public class NoHurtCam extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("How to handle hurt camera effect.")
        .defaultValue(Mode.Remove)
        .build()
    );

    private final Setting<Double> reductionPercent = sgGeneral.add(new DoubleSetting.Builder()
        .name("reduction")
        .description("Percentage to reduce hurt shake (only in Reduce mode).")
        .defaultValue(50.0)
        .range(0, 100)
        .sliderMax(100)
        .visible(() -> mode.get() == Mode.Reduce)
        .build()
    );

    public NoHurtCam() {
        super(Categories.Render, "no-hurt-cam", "Removes or reduces hurt camera shake.");
    }

    public enum Mode {
        Remove,
        Reduce
    }

    public float getHurtMultiplier() {
        if (!isActive()) return 1f;

        return switch (mode.get()) {
            case Remove -> 0f;
            case Reduce -> (float) (1.0 - (reductionPercent.get() / 100.0));
        };
    }

    public boolean shouldRemove() {
        return isActive() && mode.get() == Mode.Remove;
    }
}
