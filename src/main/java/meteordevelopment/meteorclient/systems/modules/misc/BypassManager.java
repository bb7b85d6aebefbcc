package meteordevelopment.meteorclient.systems.modules.misc;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.network.AntiCheatDetector;

/**
 * Picks the anti-cheat bypass profile other modules follow: the one chosen here, or in Auto mode
 * the anti-cheat the detector identified.
 */
public class BypassManager extends Module {
    public enum Mode {
        Auto,
        Vulcan,
        Grim,
        NoCheatPlus,
        Matrix,
        Verus,
        AAC,
        Spartan,
        Intave,
        Polar,
        Karhu
    }

    /**
     * A bypass profile. {@code safeMovement} makes movement helpers skip actions a movement check
     * could flag.
     */
    public record Profile(AntiCheatDetector.AntiCheat antiCheat, boolean safeMovement) {
        public static final Profile NONE = new Profile(AntiCheatDetector.AntiCheat.Unknown, false);
    }

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("Which anti-cheat to bypass. Auto follows the detected anti-cheat.")
        .defaultValue(Mode.Auto)
        .build()
    );

    private final Setting<Boolean> safeMovement = sgGeneral.add(new BoolSetting.Builder()
        .name("safe-movement")
        .description("Skip movement tricks (taps, crit jumps) while a profile is in force.")
        .defaultValue(true)
        .build()
    );

    public BypassManager() {
        super(Categories.Misc, "bypass-manager", "Adapts modules to the server's anti-cheat.");
    }

    /**
     * The profile in force: {@link Profile#NONE} while the module is off or no anti-cheat is known.
     */
    public Profile getProfile() {
        if (!isActive()) return Profile.NONE;
        AntiCheatDetector.AntiCheat ac;
        if (mode.get() == Mode.Auto) {
            ac = AntiCheatDetector.get().getPrimaryAntiCheat();
            if (ac == null) return Profile.NONE;
        } else {
            ac = AntiCheatDetector.AntiCheat.valueOf(mode.get().name());
        }
        return new Profile(ac, safeMovement.get());
    }

    public static Profile activeProfile() {
        Modules modules = Modules.get();
        BypassManager bm = modules == null ? null : modules.get(BypassManager.class);
        return bm == null ? Profile.NONE : bm.getProfile();
    }
}
