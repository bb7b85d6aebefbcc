/*
 * Cancels the player's own attacks on living entities unless the player's current movement fits
 * the selected mode. onTick keeps a count of consecutive ticks spent on the ground. onAttack first
 * lets through non-living targets and, when weapon-only is on, attacks without a sword or axe.
 * Everything else goes to shouldBlockAttack, which reads the shared ground counter along with the
 * live on-ground flag, fall distance and vertical velocity.
 */
package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.entity.player.AttackEntityEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Filters attacks based on player state (falling, velocity) for critical hits.
 */
public class HitSelect extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    public enum Mode {
        Fall,       // Only attack while falling
        Velocity,   // Only attack based on velocity
        Strict      // Only attack when conditions are optimal
    }

    private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
        .name("mode")
        .description("The hit selection mode.")
        .defaultValue(Mode.Fall)
        .build()
    );

    private final Setting<Boolean> smartTiming = sgGeneral.add(new BoolSetting.Builder()
        .name("smart-timing")
        .description("Only blocks attacks when it would make a difference.")
        .defaultValue(true)
        .build()
    );

    /**
     * Read only in Fall mode; Strict uses its own fixed fall-distance limit of 0.1 instead.
     */
    private final Setting<Double> minFallDistance = sgGeneral.add(new DoubleSetting.Builder()
        .name("min-fall-distance")
        .description("Minimum fall distance to allow attack.")
        .defaultValue(0.0625)
        .range(0, 0.5)
        .sliderRange(0, 0.25)
        .visible(() -> mode.get() == Mode.Fall)
        .build()
    );

    /**
     * In Fall mode this works together with groundDelay, but Strict allows ground attacks whenever
     * this is on and never looks at the delay.
     */
    private final Setting<Boolean> groundCheck = sgGeneral.add(new BoolSetting.Builder()
        .name("ground-check")
        .description("Allow attacks when on ground (combo starting).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> groundDelay = sgGeneral.add(new IntSetting.Builder()
        .name("ground-delay")
        .description("Ticks to wait after landing before allowing ground attacks.")
        .defaultValue(2)
        .range(0, 10)
        .sliderRange(0, 5)
        .visible(groundCheck::get)
        .build()
    );

    /**
     * Read only in Fall mode, where it checks for any upward velocity and does not look at whether
     * the player is sprinting.
     */
    private final Setting<Boolean> sprintCheck = sgGeneral.add(new BoolSetting.Builder()
        .name("sprint-check")
        .description("Block attacks while sprinting upward (post-knockback).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> weaponOnly = sgGeneral.add(new BoolSetting.Builder()
        .name("weapon-only")
        .description("Only filter when holding a weapon.")
        .defaultValue(true)
        .build()
    );

    // State tracking
    private int groundTicks = 0;
    /**
     * Starts true so that a player already standing when the module starts keeps counting up,
     * rather than having the count reset as if they had just landed.
     */
    private boolean wasOnGround = true;

    public HitSelect() {
        super(Categories.Combat, "hit-select", "Filters attacks for optimal critical timing. Ghost client style.");
    }

    @Override
    public void onActivate() {
        // Resetting both fields puts the first ground tick after activation through the same
        // counting as a fresh landing.
        groundTicks = 0;
        wasOnGround = true;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null) return;

        // Track ground state
        if (mc.player.onGround()) {
            // The count resets only on the tick the player goes from air to ground, and then
            // increments, so the landing tick itself reads 1.
            if (!wasOnGround) {
                groundTicks = 0;
            }
            groundTicks++;
            wasOnGround = true;
        } else {
            wasOnGround = false;
        }
    }

    @EventHandler
    private void onAttack(AttackEntityEvent event) {
        if (mc.player == null) return;

        // Dont filter attacks on non-living entities
        if (!(event.entity instanceof LivingEntity)) return;

        // Check if only filtering weapons
        if (weaponOnly.get() && !isHoldingWeapon()) return;

        // Check if we should block this attack
        if (shouldBlockAttack()) {
            event.cancel();
        }
    }

    private boolean shouldBlockAttack() {
        if (mc.player == null) return false;

        // Smart timing - only filter if it actually matters
        if (smartTiming.get()) {
            // An attack that isn't charged yet is let through unfiltered
            float strength = mc.player.getAttackStrengthScale(0.5f);
            if (strength < 0.9f) return false;
        }

        boolean onGround = mc.player.onGround();
        double fallDistance = mc.player.fallDistance;
        double velocityY = mc.player.getDeltaMovement().y;

        switch (mode.get()) {
            case Fall:
                // Block if on ground (unless ground check allows it)
                if (onGround) {
                    // With the default delay of 2, the landing tick has groundTicks 1 and the hit
                    // is blocked; on the next ground tick it reaches 2 and the hit is allowed.
                    if (groundCheck.get() && groundTicks >= groundDelay.get()) {
                        return false; // Allow ground combo
                    }
                    return true;
                }
                // Block if sprinting upward
                if (sprintCheck.get() && velocityY > 0) {
                    return true;
                }
                // Block if fall distance insufficient
                return fallDistance < minFallDistance.get();

            case Velocity:
                // Block if moving upward
                if (velocityY > 0.1) {
                    return true;
                }
                return false;

            case Strict:
                // Only allow attacks during optimal conditions
                if (onGround) {
                    // On the ground, the hit is blocked only when ground-check is off.
                    return !groundCheck.get();
                }
                // Must be falling
                if (velocityY > 0) {
                    return true;
                }
                // Must have some fall distance
                return fallDistance < 0.1;

            default:
                // No current Mode value reaches this branch.
                return false;
        }
    }

    private boolean isHoldingWeapon() {
        ItemStack stack = mc.player.getMainHandItem();
        // Only the sword and axe item tags count as weapons, so any other held item skips the
        // filter when weapon-only is on.
        return stack.is(ItemTags.SWORDS) || stack.is(ItemTags.AXES);
    }
}
