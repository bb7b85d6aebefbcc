package meteordevelopment.meteorclient.systems.modules.movement.elytrafly;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.movement.elytrafly.modes.HighSpeed;
import meteordevelopment.orbit.EventHandler;

public class ElytraFly extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public final Setting<ElytraFlightModes> flightMode = sgGeneral.add(new EnumSetting.Builder<ElytraFlightModes>()
        .name("mode")
        .description("The way of flying.")
        .defaultValue(ElytraFlightModes.HighSpeed)
        .onChanged(m -> onModeChanged())
        .build()
    );

    public final Setting<Double> horizontalSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("horizontal-speed")
        .description("Base horizontal speed in blocks per tick.")
        .defaultValue(1)
        .min(0)
        .sliderRange(0.1, 5)
        .build()
    );

    public final Setting<Double> verticalSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("vertical-speed")
        .description("Multiplier of the climb and dive speed.")
        .defaultValue(1)
        .min(0)
        .sliderRange(0.1, 5)
        .build()
    );

    private ElytraFlightMode currentMode;

    public ElytraFly() {
        super(Categories.Movement, "elytra-fly", "Gives you more control over your elytra.");
    }

    @Override
    public void onActivate() {
        currentMode = createMode(flightMode.get());
        if (currentMode != null) currentMode.onActivate();
    }

    @Override
    public void onDeactivate() {
        if (currentMode != null) currentMode.onDeactivate();
        currentMode = null;
    }

    private void onModeChanged() {
        if (!isActive()) return;
        onDeactivate();
        onActivate();
    }

    /**
     * The mode object for the setting's value; only HighSpeed has an implementation.
     */
    private ElytraFlightMode createMode(ElytraFlightModes mode) {
        ElytraFlightMode m = switch (mode) {
            case HighSpeed -> new HighSpeed();
            default -> null;
        };
        if (m != null) m.elytraFly = this;
        return m;
    }

    public ElytraFlightMode getCurrentMode() {
        return currentMode;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (currentMode == null) return;
        currentMode.onTick();
        currentMode.onPlayerMove();
    }

    @EventHandler
    private void onPacketSend(PacketEvent.Send event) {
        if (currentMode != null) currentMode.onPacketSend(event);
    }
}
