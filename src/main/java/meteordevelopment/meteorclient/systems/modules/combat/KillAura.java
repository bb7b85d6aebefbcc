package meteordevelopment.meteorclient.systems.modules.combat;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.coordination.ModuleCoordinator;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.meteorclient.utils.player.Rotations;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Attacks the best entity in range each time the attack cooldown has recharged.
 */
public class KillAura extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgTargets = settings.createGroup("Targets");

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Maximum distance to a target.")
        .defaultValue(4.5)
        .min(0)
        .sliderMax(6)
        .build()
    );

    private final Setting<SortPriority> priority = sgGeneral.add(new EnumSetting.Builder<SortPriority>()
        .name("priority")
        .description("How to pick among several targets.")
        .defaultValue(SortPriority.LowestDistance)
        .build()
    );

    private final Setting<Double> cooldown = sgGeneral.add(new DoubleSetting.Builder()
        .name("cooldown")
        .description("Attack charge (0–1) that must be reached before hitting; 1 = fully charged hits.")
        .defaultValue(1.0)
        .range(0, 1)
        .build()
    );

    private final Setting<Boolean> rotate = sgGeneral.add(new BoolSetting.Builder()
        .name("rotate")
        .description("Face the target server-side before hitting.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> players = sgTargets.add(new BoolSetting.Builder()
        .name("players")
        .description("Attack players (never friends, creative or spectator players).")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> monsters = sgTargets.add(new BoolSetting.Builder()
        .name("monsters")
        .description("Attack hostile mobs.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> animals = sgTargets.add(new BoolSetting.Builder()
        .name("animals")
        .description("Attack passive animals.")
        .defaultValue(false)
        .build()
    );

    private Entity target;

    public KillAura() {
        super(Categories.Combat, "kill-aura", "Attacks entities around you.");
    }

    @Override
    public void onDeactivate() {
        loseTarget();
    }

    /**
     * The entity currently fought, null when there is none.
     */
    public Entity getTarget() {
        return target;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null || mc.gameMode == null || !mc.player.isAlive()) {
            loseTarget();
            return;
        }

        Entity found = TargetUtils.get(this::isValidTarget, priority.get());
        if (found == null) loseTarget();
        target = found;
        if (target == null) return;
        if (mc.player.getAttackStrengthScale(0.5f) < cooldown.get()) return;

        Entity hit = target;
        if (rotate.get()) Rotations.rotate(Rotations.getYaw(hit), Rotations.getPitch(hit), 100, () -> attack(hit));
        else attack(hit);
    }

    private void attack(Entity hit) {
        mc.gameMode.attack(mc.player, hit);

        Backtrack backtrack = Modules.get().get(Backtrack.class);
        if (backtrack != null && backtrack.isActive()) backtrack.onHit();
        ModuleCoordinator.setTarget(hit);
    }

    /** Drops the target, and ends the coordinator's combat when it is still this target. */
    private void loseTarget() {
        if (target != null && ModuleCoordinator.getTarget() == target) ModuleCoordinator.setTarget(null);
        target = null;
    }

    private boolean isValidTarget(Entity e) {
        if (!(e instanceof LivingEntity living) || !living.isAlive() || living.isDeadOrDying()) return false;
        if (mc.player.distanceToSqr(e) > range.get() * range.get()) return false;
        if (e instanceof Player p) return players.get() && TargetUtils.isAttackable(p);
        if (e instanceof Monster) return monsters.get();
        if (e instanceof Animal) return animals.get();
        return false;
    }
}
