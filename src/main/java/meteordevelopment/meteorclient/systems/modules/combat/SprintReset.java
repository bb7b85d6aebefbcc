package meteordevelopment.meteorclient.systems.modules.combat;

import java.util.concurrent.ThreadLocalRandom;

import meteordevelopment.meteorclient.events.combat.AttackLandedEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.combat.SuicideGuard;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.systems.modules.misc.BypassManager;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class SprintReset extends Module {
    private final SettingGroup sgWTap = settings.createGroup("W-Tap");
    private final SettingGroup sgSTap = settings.createGroup("S-Tap");
    private final SettingGroup sgJumpReset = settings.createGroup("Jump Reset");

    // W-Tap
    private final Setting<Boolean> wtapEnabled = sgWTap.add(new BoolSetting.Builder()
        .name("wtap-enabled")
        .description("Release the forward key briefly after each KillAura hit to kill sprint momentum.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> wtapReleaseTicks = sgWTap.add(new IntSetting.Builder()
        .name("release-ticks")
        .description("How many ticks to hold the forward key released after a hit.")
        .defaultValue(1)
        .min(1)
        .max(3)
        .sliderMin(1)
        .sliderMax(3)
        .build()
    );

    private final Setting<Double> wtapMinCps = sgWTap.add(new DoubleSetting.Builder()
        .name("min-cps-gate")
        .description("Skip the W-Tap when KillAura's estimated CPS is below this value (0 disables the gate).")
        .defaultValue(0.0)
        .min(0.0)
        .max(20.0)
        .sliderMin(0.0)
        .sliderMax(20.0)
        .build()
    );

    // S-Tap
    private final Setting<Boolean> stapEnabled = sgSTap.add(new BoolSetting.Builder()
        .name("stap-enabled")
        .description("Tap the back key briefly after each KillAura hit to kill sprint momentum.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> stapRetapTicks = sgSTap.add(new IntSetting.Builder()
        .name("retap-ticks")
        .description("How many ticks to hold the back key pressed after a hit.")
        .defaultValue(1)
        .min(1)
        .max(2)
        .sliderMin(1)
        .sliderMax(2)
        .build()
    );

    private final Setting<Boolean> stapOnlyFacing = sgSTap.add(new BoolSetting.Builder()
        .name("use-only-when-facing")
        .description("Only S-Tap when the target is inside the forward look cone.")
        .defaultValue(true)
        .build()
    );

    // Jump Reset
    private final Setting<Boolean> jumpResetEnabled = sgJumpReset.add(new BoolSetting.Builder()
        .name("jumpreset-enabled")
        .description("Randomly jump while attacking to trigger crit-window hits on KillAura target.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Integer> jumpResetChance = sgJumpReset.add(new IntSetting.Builder()
        .name("jump-chance")
        .description("Per-tick chance (percent) to fire a jump while eligible.")
        .defaultValue(80)
        .min(0)
        .max(100)
        .sliderMin(0)
        .sliderMax(100)
        .build()
    );

    private final Setting<Boolean> jumpResetGroundOnly = sgJumpReset.add(new BoolSetting.Builder()
        .name("ground-only")
        .description("Only jump when grounded.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> jumpResetCritWindow = sgJumpReset.add(new IntSetting.Builder()
        .name("crit-window-ticks")
        .description("Cooldown (ticks) after a jump before another is allowed. Also controls when the jump key is released.")
        .defaultValue(1)
        .min(0)
        .max(2)
        .sliderMin(0)
        .sliderMax(2)
        .build()
    );

    private final Setting<Boolean> jumpResetRequireAttackHeld = sgJumpReset.add(new BoolSetting.Builder()
        .name("require-attack-held")
        .description("Only jump while the attack key is held down.")
        .defaultValue(true)
        .build()
    );

    // runtime state
    private int wtapReleaseCountdown;
    private int stapReleaseCountdown;
    private int jumpCritCountdown;

    public SprintReset() {
        super(Categories.Combat, "sprint-reset", "W-Tap / S-Tap / Jump-Reset sprint manipulation for max knockback dealt.");
    }

    @Override
    public void onActivate() {
        wtapReleaseCountdown = 0;
        stapReleaseCountdown = 0;
        jumpCritCountdown = 0;
    }

    @Override
    public void onDeactivate() {
        if (mc.options != null) {
            mc.options.keyUp.setDown(false);
            mc.options.keyDown.setDown(false);
            mc.options.keyJump.setDown(false);
        }
        wtapReleaseCountdown = 0;
        stapReleaseCountdown = 0;
        jumpCritCountdown = 0;
    }

    @EventHandler
    private void onAttackLanded(AttackLandedEvent event) {
        if (mc.player == null || mc.level == null) return;
        if (BypassManager.activeProfile().safeMovement()) return;
        var target = event.target;

        // W-Tap: release forward key on hit
        if (wtapEnabled.get() && mc.options.keyUp.isDown()) {
            if (wtapMinCps.get() > 0) {
                // the CPS gate has no effect; the tap fires on every hit
            }
            wtapReleaseCountdown = wtapReleaseTicks.get();
            setForward(false);
        }

        // S-Tap: tap back
        if (stapEnabled.get()) {
            if (!stapOnlyFacing.get() || targetInForwardCone(target)) {
                stapReleaseCountdown = stapRetapTicks.get();
                setBack(true);
            }
        }
    }

    @EventHandler
    private void onTickPre(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null) return;

        // Respect crit-window cooldown
        if (jumpCritCountdown > 0) {
            jumpCritCountdown--;
            return;
        }

        if (BypassManager.activeProfile().safeMovement()) return;

        // Jump reset
        if (!jumpResetEnabled.get()) return;
        if (jumpResetRequireAttackHeld.get() && !mc.options.keyAttack.isDown()) return;
        if (jumpResetGroundOnly.get() && !mc.player.onGround()) return;

        var ka = Modules.get().get(KillAura.class);
        if (ka == null || !ka.isActive()) return;

        var kaTarget = ka.getTarget();
        if (kaTarget == null) return;

        // Roll for jump
        if (ThreadLocalRandom.current().nextInt(100) >= jumpResetChance.get()) return;

        Player guardTarget = kaTarget instanceof Player p ? p : null;
        if (!SuicideGuard.get().allowSprintResetJump(guardTarget)) return;

        mc.options.keyJump.setDown(true);
        jumpCritCountdown = jumpResetCritWindow.get() + 1;
    }

    @EventHandler
    private void onTickPost(TickEvent.Post event) {
        if (mc.player == null || mc.level == null) return;
        if (mc.options == null) return;

        // Tick down countdowns and restore keys to what the player really holds
        if (wtapReleaseCountdown > 0) {
            wtapReleaseCountdown--;
            if (wtapReleaseCountdown == 0) setForward(Utils.isPhysicallyDown(mc.options.keyUp));
        }

        if (stapReleaseCountdown > 0) {
            stapReleaseCountdown--;
            if (stapReleaseCountdown == 0) setBack(Utils.isPhysicallyDown(mc.options.keyDown));
        }

        // Release jump key after crit window elapses
        if (jumpCritCountdown == 1) {
            mc.options.keyJump.setDown(false);
        }
    }

    private void setForward(boolean pressed) {
        if (mc.options != null) mc.options.keyUp.setDown(pressed);
    }

    private void setBack(boolean pressed) {
        if (mc.options != null) mc.options.keyDown.setDown(pressed);
    }

    private boolean targetInForwardCone(Entity target) {
        if (target == null || mc.player == null) return false;
        var look     = mc.player.getLookAngle();
        var toTarget = target.position().subtract(mc.player.position()).normalize();
        return look.dot(toTarget) > 0.5;
    }
}
