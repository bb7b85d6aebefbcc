package meteordevelopment.meteorclient.systems.modules.movement;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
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

import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.phys.Vec3;

public class RubberbandFly extends Module {
	private final SettingGroup sgGeneral = settings.getDefaultGroup();
	private final SettingGroup sgTuning = settings.createGroup("Tuning");

	public enum Mode { Vanilla, Aggressive, Cautious, Bounce }

	private final Setting<Mode> mode = sgGeneral.add(new EnumSetting.Builder<Mode>()
		.name("mode").description("The rubber-band exploitation mode.").defaultValue(Mode.Vanilla).build()
	);

	private final Setting<Double> distance = sgGeneral.add(new DoubleSetting.Builder()
		.name("distance").description("Distance to attempt moving per packet.")
		.defaultValue(10.0).min(1).sliderMax(100).build()
	);

	private final Setting<Integer> packetsPerTick = sgGeneral.add(new IntSetting.Builder()
		.name("packets-per-tick").description("Number of movement packets to send per tick.")
		.defaultValue(1).min(1).sliderMax(10).build()
	);

	private final Setting<Boolean> autoDisable = sgGeneral.add(new BoolSetting.Builder()
		.name("auto-disable").description("Automatically disable after too many rubber-bands.")
		.defaultValue(true).build()
	);

	private final Setting<Integer> maxRubberbands = sgGeneral.add(new IntSetting.Builder()
		.name("max-rubberbands").description("Maximum rubber-bands before auto-disable.")
		.defaultValue(10).min(1).sliderMax(50).visible(autoDisable::get).build()
	);

	private final Setting<Boolean> useVertical = sgTuning.add(new BoolSetting.Builder()
		.name("use-vertical").description("Allow vertical movement with jump/sneak.")
		.defaultValue(true).build()
	);

	private final Setting<Double> verticalMultiplier = sgTuning.add(new DoubleSetting.Builder()
		.name("vertical-multiplier").description("Multiplier for vertical movement.")
		.defaultValue(0.5).min(0.1).sliderMax(2.0).visible(useVertical::get).build()
	);

	private final Setting<Boolean> groundSpoof = sgTuning.add(new BoolSetting.Builder()
		.name("ground-spoof").description("Spoof on-ground state in packets.")
		.defaultValue(true).build()
	);

	private final Setting<Integer> teleportDelay = sgTuning.add(new IntSetting.Builder()
		.name("teleport-delay").description("Ticks to wait after receiving a teleport.")
		.defaultValue(1).min(0).sliderMax(10).build()
	);

	private int rubberbandCount = 0;
	private int teleportCooldown = 0;
	private Vec3 lastPosition = null;
	private boolean waitingForTeleport = false;

	public RubberbandFly() {
		super(Categories.Movement, "rubberband-fly", "Exploits server rubber-banding for fast movement on vanilla servers.");
	}

	@Override
	public void onActivate() {
		rubberbandCount = 0;
		teleportCooldown = 0;
		waitingForTeleport = false;
		if (mc.player != null) {
			lastPosition = mc.player.position();
		}
	}

	@Override
	public void onDeactivate() {
		rubberbandCount = 0;
		teleportCooldown = 0;
		waitingForTeleport = false;
		lastPosition = null;
	}

	@EventHandler
	private void onTick(TickEvent.Pre event) {
		if (mc.player == null || mc.level == null) return;

		if (teleportCooldown > 0) {
			teleportCooldown--;
			return;
		}

		if (waitingForTeleport && mode.get() == Mode.Cautious) {
			// In cautious mode, wait a tick for a server correction before the next move; a server
			// that accepts the move sends none
			waitingForTeleport = false;
			return;
		}

		// Get movement direction from player input
		Vec3 moveDir = getMovementDirection();
		if (moveDir.lengthSqr() < 0.01) return;

		// Send rubber-band packets
		for (int i = 0; i < packetsPerTick.get(); i++) {
			sendRubberbandPacket(moveDir);
		}
	}

	private Vec3 getMovementDirection() {
		if (mc.player == null) return Vec3.ZERO;

		double x = 0;
		double z = 0;
		double y = 0;
		float yaw = mc.player.getYRot();

		if (mc.options.keyUp.isDown()) {
			x -= Math.sin(Math.toRadians(yaw));
			z += Math.cos(Math.toRadians(yaw));
		}
		if (mc.options.keyDown.isDown()) {
			x += Math.sin(Math.toRadians(yaw));
			z -= Math.cos(Math.toRadians(yaw));
		}
		if (mc.options.keyLeft.isDown()) {
			x += Math.cos(Math.toRadians(yaw));
			z += Math.sin(Math.toRadians(yaw));
		}
		if (mc.options.keyRight.isDown()) {
			x -= Math.cos(Math.toRadians(yaw));
			z -= Math.sin(Math.toRadians(yaw));
		}

		if (useVertical.get()) {
			if (mc.options.keyJump.isDown()) y = verticalMultiplier.get();
			if (mc.options.keyShift.isDown()) y = -verticalMultiplier.get();
		}

		// Normalize horizontal
		double horizLen = Math.sqrt(x * x + z * z);
		if (horizLen > 0) {
			x /= horizLen;
			z /= horizLen;
		}

		return new Vec3(x, y, z);
	}

	private void sendRubberbandPacket(Vec3 dir) {
		if (mc.player == null || mc.getConnection() == null) return;

		double dist = distance.get();
		double targetX = mc.player.getX() + dir.x * dist;
		double targetY = mc.player.getY() + dir.y * dist;
		double targetZ = mc.player.getZ() + dir.z * dist;

		switch (mode.get()) {
			case Vanilla -> {
				// Send position packet directly at target
				sendVanillaPacket(targetX, targetY, targetZ);
			}
			case Aggressive -> {
				// Send a midpoint packet, then the target
				sendAggressivePacket(targetX, targetY, targetZ);
			}
			case Cautious -> {
				// Single packet; the tick handler waits a tick for a correction
				sendCautiousPacket(targetX, targetY, targetZ);
			}
			case Bounce -> {
				// Move up then forward
				sendBouncePacket(targetX, targetY, targetZ);
			}
		}

		waitingForTeleport = true;
	}

	private void sendVanillaPacket(double x, double y, double z) {
		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(x, y, z, groundSpoof.get(), mc.player.horizontalCollision));
	}

	private void sendAggressivePacket(double x, double y, double z) {
		// Send intermediate packet first
		double midX = (mc.player.getX() + x) / 2;
		double midY = (mc.player.getY() + y) / 2;
		double midZ = (mc.player.getZ() + z) / 2;

		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(midX, midY, midZ, groundSpoof.get(), mc.player.horizontalCollision));
		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(x, y, z, groundSpoof.get(), mc.player.horizontalCollision));
	}

	private void sendCautiousPacket(double x, double y, double z) {
		// One packet at a time
		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(x, y, z, groundSpoof.get(), mc.player.horizontalCollision));
	}

	private void sendBouncePacket(double x, double y, double z) {
		// Move up first, then to target
		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(mc.player.getX(), mc.player.getY() + distance.get() * 0.5, mc.player.getZ(), false, mc.player.horizontalCollision));
		mc.getConnection().send(new ServerboundMovePlayerPacket.Pos(x, y, z, groundSpoof.get(), mc.player.horizontalCollision));
	}

	@EventHandler
	private void onPacketReceive(PacketEvent.Receive event) {
		if (mc.player == null) return;

		if (event.packet instanceof ClientboundPlayerPositionPacket) {
			rubberbandCount++;
			waitingForTeleport = false;
			teleportCooldown = teleportDelay.get();

			if (autoDisable.get() && rubberbandCount >= maxRubberbands.get()) {
				warning("Too many rubber-bands detected. Disabling.");
				toggle();
			}
		}
	}

	@Override
	public String getInfoString() {
		return mode.get().name() + " [" + rubberbandCount + "]";
	}
}
