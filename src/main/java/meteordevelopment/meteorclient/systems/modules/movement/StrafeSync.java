package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.orbit.EventHandler;

public class StrafeSync extends Module {
	private final SettingGroup sgGeneral = settings.getDefaultGroup();

	public enum Mode { Monitor, Enforce }

	private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
		.name("mode")
		.description("Monitor = log-only. Enforce = (future) clamp client strafe to vanilla math.")
		.defaultValue(Mode.Monitor)
		.build()
	);

	private final Setting<Double> threshold = sgGeneral.add(new DoubleSetting.Builder()
		.name("threshold")
		.description("Block-delta magnitude above vanilla prediction required to flag.")
		.defaultValue(0.03)
		.min(0)
		.sliderRange(0, 0.2)
		.build()
	);

	private final Setting<Boolean> chatLog = sgGeneral.add(new BoolSetting.Builder()
		.name("chat-log")
		.description("Post each flagged discrepancy to chat.")
		.defaultValue(false)
		.build()
	);

	private final Setting<Integer> cooldownTicks = sgGeneral.add(new IntSetting.Builder()
		.name("cooldown-ticks")
		.description("Ticks between chat posts for repeated flags.")
		.defaultValue(20)
		.min(1)
		.sliderMax(200)
		.visible(chatLog::get)
		.build()
	);

	private static final double FRICTION = 0.91;
	private static final double SPRINT_ACCEL = 0.025935;
	private static final double WALK_ACCEL = 0.02;

	private double prevDx, prevDz;
	private int flagCount;
	private int lastPostTick;

	public StrafeSync() {
		super(Categories.Movement, "strafe-sync", "Air-strafe math observer. Monitor-only in v1 — no movement modification.");
	}

	@Override
	public void onActivate() {
		prevDx = 0; prevDz = 0;
		flagCount = 0;
		lastPostTick = Integer.MIN_VALUE;
	}

	@EventHandler
	private void onTick(TickEvent.Post event) {
		if (mc.player == null) return;
		if (mc.player.onGround() || mc.player.isInWater() || mc.player.isInLava()) {
			prevDx = mc.player.getDeltaMovement().x;
			prevDz = mc.player.getDeltaMovement().z;
			return;
		}

		double dx = mc.player.getDeltaMovement().x;
		double dz = mc.player.getDeltaMovement().z;
		double accel = mc.player.isSprinting() ? SPRINT_ACCEL : WALK_ACCEL;
		// Vanilla predicts: new_vel = old_vel * friction + accel * input_dir
		// input_dir unknown here, so we flag only when achieved speed exceeds
		// previous friction-decayed speed by MORE than accel (i.e. impossible).
		double predictedX = Math.abs(prevDx * FRICTION) + accel;
		double predictedZ = Math.abs(prevDz * FRICTION) + accel;
		double overX = Math.abs(dx) - predictedX;
		double overZ = Math.abs(dz) - predictedZ;
		double over = Math.max(overX, overZ);
		if (over > threshold.get()) {
			flagCount++;
			// Long arithmetic so the initial Integer.MIN_VALUE does not overflow
			if (chatLog.get() && (long) mc.player.tickCount - lastPostTick >= cooldownTicks.get()) {
				lastPostTick = mc.player.tickCount;
				ChatUtils.info("StrafeSync", "Over vanilla by %.4f (dx=%.4f dz=%.4f prev=%.4f,%.4f)", over, dx, dz, prevDx, prevDz);
			}
		}
		prevDx = dx; prevDz = dz;
	}

	@Override
	public String getInfoString() {
		return flagCount > 0 ? "flags:" + flagCount : null;
	}
}
