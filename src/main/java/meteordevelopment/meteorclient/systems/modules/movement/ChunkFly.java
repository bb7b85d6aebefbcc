package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Prevents "moved too fast" rubber-banding when flying at high speed into
 * unloaded chunks.
 *
 * <p>This module samples the target position N blocks ahead of current
 * velocity; if the target chunk is unloaded, it clamps horizontal velocity
 * down to the configured clamp speed. It works with whatever movement mode
 * is active.</p>
 *
 * <p>The module watches horizontal velocity — when target chunks are loaded,
 * nothing happens.</p>
 */
public class ChunkFly extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> lookAhead = sgGeneral.add(new IntSetting.Builder()
        .name("look-ahead")
        .description("Blocks ahead of the player to probe for chunk load state.")
        .defaultValue(32)
        .min(4).sliderRange(4, 128)
        .build()
    );

    private final Setting<Double> clampSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("clamp-speed")
        .description("Horizontal blocks/tick the module holds the player to while waiting for chunks.")
        .defaultValue(0.25)
        .min(0.05).sliderRange(0.05, 2.0)
        .build()
    );

    private final Setting<Double> activationSpeed = sgGeneral.add(new DoubleSetting.Builder()
        .name("activation-speed")
        .description("Only clamp once horizontal speed exceeds this threshold (blocks/tick). Keeps walking unaffected.")
        .defaultValue(0.5)
        .min(0.05).sliderRange(0.05, 5.0)
        .build()
    );

    private final Setting<Boolean> includeDiagonals = sgGeneral.add(new BoolSetting.Builder()
        .name("include-diagonals")
        .description("Also probe 45° off-axis to catch corner cases where only the corner chunk is unloaded.")
        .defaultValue(true)
        .build()
    );

    private boolean lastClamped;

    public ChunkFly() {
        super(Categories.Movement, "chunk-fly", "Clamp horizontal speed when flying into unloaded chunks to avoid 'moved too fast' rubber-bands.");
    }

    @Override
    public void onActivate() {
        lastClamped = false;
    }

    // Lowest priority so the clamp applies after fly modes (e.g. ElytraFly) have set this tick's velocity.
    @EventHandler(priority = EventPriority.LOWEST)
    private void onTick(TickEvent.Pre event) {
        if (!Utils.canUpdate() || mc.player == null || mc.level == null) return;
        Vec3 vel = mc.player.getDeltaMovement();
        double horizSpeed = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
        // Below the threshold nothing is probed. Because activation-speed is at least 0.05,
        // horizSpeed is never zero past this line, so the divisions below are defined.
        if (horizSpeed < activationSpeed.get()) { lastClamped = false; return; }

        // Unit vector of horizontal motion; vertical motion plays no part in the probe direction.
        double dirX = vel.x / horizSpeed;
        double dirZ = vel.z / horizSpeed;

        int dist = lookAhead.get();
        boolean ahead = isLoaded(dirX * dist, dirZ * dist);
        // Probes offset sideways from the ahead point by 0.7 × dist. Moving along +X with dist 32,
        // the three probes are (32, 0), (32, +22.4) and (32, −22.4) relative to the player.
        boolean diag1 = !includeDiagonals.get() || isLoaded((dirX * dist) - (dirZ * dist * 0.7), (dirZ * dist) + (dirX * dist * 0.7));
        boolean diag2 = !includeDiagonals.get() || isLoaded((dirX * dist) + (dirZ * dist * 0.7), (dirZ * dist) - (dirX * dist * 0.7));

        if (!ahead || !diag1 || !diag2) {
            double target = clampSpeed.get();
            // Speeds already at or under the clamp are left alone. Those ticks report "free" even
            // when a probe is unloaded.
            if (horizSpeed > target) {
                // Scaling both axes by one factor keeps the heading and leaves vertical motion
                // untouched. For example, 1.0 b/t with a clamp of 0.25 gives a scale of 0.25.
                double scale = target / horizSpeed;
                mc.player.setDeltaMovement(vel.x * scale, vel.y, vel.z * scale);
                lastClamped = true;
                return;
            }
        }
        lastClamped = false;
    }

    private boolean isLoaded(double dx, double dz) {
        // Probes at the player's current Y only; only the X/Z of the probe point changes.
        BlockPos probe = BlockPos.containing(mc.player.getX() + dx, mc.player.getY(), mc.player.getZ() + dz);
        return mc.level.isLoaded(probe);
    }

    @Override
    public String getInfoString() {
        return lastClamped ? "clamped" : "free";
    }
}
