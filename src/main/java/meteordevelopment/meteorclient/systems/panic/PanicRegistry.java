package meteordevelopment.meteorclient.systems.panic;

import java.util.Set;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.meteor.PanicEvent;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

/**
 * Registry for panic mode behavior.
 * Fires a PanicEvent for other systems to react to and disables default critical modules.
 */
public final class PanicRegistry {
    private static final Set<String> DEFAULT_PANIC = Set.of(
        "kill-aura", "crystal-aura", "anchor-aura", "bed-aura", "surround",
        "auto-mine", "auto-crystal", "flight", "speed", "elytra-fly"
    );

    private PanicRegistry() {}

    /** Fires panic mode: disables default modules and posts PanicEvent. */
    public static void firePanic() {
        for (Module m : Modules.get().getAll()) {
            if (DEFAULT_PANIC.contains(m.name) && m.isActive()) {
                m.toggle();
            }
        }
        HuntressClient.EVENT_BUS.post(PanicEvent.INSTANCE);
    }
}
