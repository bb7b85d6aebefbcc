package meteordevelopment.meteorclient.systems.modules.misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.ModuleListSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.network.chat.Component;

public class PanicKey extends Module {
    private static final Set<String> VISUAL_MODULE_NAMES = new HashSet<>();

    private static boolean panicked = false;
    private final Map<Module, Boolean> previousStates = new HashMap<>();

    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgBehavior = settings.createGroup("Behavior");
    private final SettingGroup sgModules = settings.createGroup("Module Selection");

    // General

    public enum ActivationMode {
        Toggle,
        Instant
    }

    public enum PanicMode {
        DISABLE_ALL,
        RENDER_ONLY,
        SELECTED,
        DISCONNECT
    }

    private final Setting<ActivationMode> activationMode = sgGeneral.add(new EnumSetting.Builder<ActivationMode>()
        .name("activation-mode")
        .description("How the panic key behaves when pressed.")
        .defaultValue(ActivationMode.Toggle)
        .build()
    );

    private final Setting<PanicMode> panicMode = sgGeneral.add(new EnumSetting.Builder<PanicMode>()
        .name("panic-mode")
        .description("Which modules to disable during panic.")
        .defaultValue(PanicMode.RENDER_ONLY)
        .build()
    );

    private final Setting<Boolean> notification = sgGeneral.add(new BoolSetting.Builder()
        .name("notification")
        .description("Show notification when panic is triggered.")
        .defaultValue(false)
        .build()
    );

    // Behavior

    private final Setting<Boolean> closeGui = sgBehavior.add(new BoolSetting.Builder()
        .name("close-gui")
        .description("Close any open GUI when panic is triggered.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> disconnectOnPanic = sgBehavior.add(new BoolSetting.Builder()
        .name("disconnect")
        .description("Disconnect from server when panic is triggered.")
        .defaultValue(false)
        .visible(() -> panicMode.get() != PanicMode.DISCONNECT)
        .build()
    );

    private final Setting<Boolean> restoreOnExit = sgBehavior.add(new BoolSetting.Builder()
        .name("restore-on-exit")
        .description("Restore previous module states when panic ends.")
        .defaultValue(true)
        .visible(() -> activationMode.get() == ActivationMode.Toggle)
        .build()
    );

    // Module Selection

    private final Setting<List<Module>> modulesToDisable = sgModules.add(new ModuleListSetting.Builder()
        .name("modules-to-disable")
        .description("Modules that will be disabled on panic (for SELECTED mode).")
        .defaultValue(getDefaultPanicModules())
        .visible(() -> panicMode.get() == PanicMode.SELECTED)
        .build()
    );

    private final Setting<List<Module>> whitelist = sgModules.add(new ModuleListSetting.Builder()
        .name("whitelist")
        .description("Modules that should NEVER be disabled during panic.")
        .visible(() -> panicMode.get() != PanicMode.SELECTED && panicMode.get() != PanicMode.DISCONNECT)
        .build()
    );

    public PanicKey() {
        super(Categories.Misc, "panic-key", "Emergency disable all cheat modules instantly. Press once to panic, press again to restore.");
    }

    static {
        VISUAL_MODULE_NAMES.add("esp");
        VISUAL_MODULE_NAMES.add("tracers");
        VISUAL_MODULE_NAMES.add("nametags");
        VISUAL_MODULE_NAMES.add("chams");
        VISUAL_MODULE_NAMES.add("pop-chams");
        VISUAL_MODULE_NAMES.add("storage-esp");
        VISUAL_MODULE_NAMES.add("hole-esp");
        VISUAL_MODULE_NAMES.add("block-esp");
        VISUAL_MODULE_NAMES.add("void-esp");
        VISUAL_MODULE_NAMES.add("tunnel-esp");
        VISUAL_MODULE_NAMES.add("city-esp");
        VISUAL_MODULE_NAMES.add("prediction-esp");
        VISUAL_MODULE_NAMES.add("xray");
        VISUAL_MODULE_NAMES.add("wallhack");
        VISUAL_MODULE_NAMES.add("freecam");
        VISUAL_MODULE_NAMES.add("fullbright");
        VISUAL_MODULE_NAMES.add("trail");
        VISUAL_MODULE_NAMES.add("breadcrumbs");
        VISUAL_MODULE_NAMES.add("logout-spots");
        VISUAL_MODULE_NAMES.add("trajectories");
        VISUAL_MODULE_NAMES.add("custom-crosshair");
        VISUAL_MODULE_NAMES.add("animations");
        VISUAL_MODULE_NAMES.add("health-prediction");
        VISUAL_MODULE_NAMES.add("radar");
        VISUAL_MODULE_NAMES.add("target-hud");
    }

    private static List<Module> getDefaultPanicModules() {
        var defaults = new ArrayList<Module>();
        if (Modules.get() != null) {
            for (var module : Modules.get().getAll()) {
                String name = module.name.toLowerCase().replace(" ", "-");
                if (VISUAL_MODULE_NAMES.contains(name)) {
                    defaults.add(module);
                }
            }
        }
        return defaults;
    }

    public static boolean isPanicked() {
        return panicked;
    }

    @Override
    public void onActivate() {
        triggerPanic();
    }

    @Override
    public void onDeactivate() {
        if (activationMode.get() == ActivationMode.Toggle && restoreOnExit.get()) {
            restoreModules();
        }
        panicked = false;
        previousStates.clear();
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (activationMode.get() == ActivationMode.Toggle) {
            panicked = true;
        }
    }

    private void triggerPanic() {
        panicked = true;
        previousStates.clear();

        if (closeGui.get() && mc.screen != null) {
            mc.setScreen(null);
        }

        if (panicMode.get() == PanicMode.DISCONNECT) {
            disconnect();
            if (activationMode.get() == ActivationMode.Instant) {
                this.toggle();
            }
            return;
        }

        int count = 0;
        for (var module : Modules.get().getAll()) {
            if (module == this) continue;
            if (!module.isActive()) continue;

            boolean shouldDisable = shouldDisableModule(module);

            if (shouldDisable) {
                previousStates.put(module, true);
                module.toggle();
                count++;
            }
        }

        if (notification.get()) {
            ChatUtils.info("Panic", "Disabled %d modules", count);
        }

        if (disconnectOnPanic.get()) {
            disconnect();
        }

        if (activationMode.get() == ActivationMode.Instant) {
            this.toggle();
        }
    }

    private boolean shouldDisableModule(Module module) {
        if (panicMode.get() != PanicMode.SELECTED && whitelist.get().contains(module)) {
            return false;
        }

        return switch (panicMode.get()) {
            case DISABLE_ALL -> true;
            case RENDER_ONLY -> {
                String name = module.name.toLowerCase().replace(" ", "-");
                yield VISUAL_MODULE_NAMES.contains(name) || isVisualCategory(module);
            }
            case SELECTED -> modulesToDisable.get().contains(module);
            case DISCONNECT -> false;
        };
    }

    private void restoreModules() {
        int count = 0;
        for (var entry : previousStates.entrySet()) {
            var module = entry.getKey();
            if (entry.getValue() && !module.isActive()) {
                module.toggle();
                count++;
            }
        }
        previousStates.clear();

        if (notification.get() && count > 0) {
            ChatUtils.info("Panic", "Restored %d modules", count);
        }
    }

    private void disconnect() {
        if (mc.getConnection() != null) {
            mc.getConnection().getConnection().disconnect(Component.literal("Panic disconnect"));
        }
    }

    private boolean isVisualCategory(Module module) {
        String category = module.category.name.toLowerCase();
        return category.equals("render");
    }

    @Override
    public String getInfoString() {
        if (panicked) {
            return "ACTIVE (" + previousStates.size() + " disabled)";
        }
        return panicMode.get().toString();
    }
}
