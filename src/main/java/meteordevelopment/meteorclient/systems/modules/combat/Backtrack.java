package meteordevelopment.meteorclient.systems.modules.combat;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.anticheat.BypassProfileManager;
import meteordevelopment.meteorclient.utils.entity.SortPriority;
import meteordevelopment.meteorclient.utils.entity.TargetUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Delays incoming entity position updates so enemies appear a few ticks
 * behind their real position.
 */
public class Backtrack extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> delay = sgGeneral.add(new IntSetting.Builder()
        .name("delay")
        .description("How long to delay packets (ms).")
        .defaultValue(100)
        .min(50)
        .sliderRange(50, 500)
        .build()
    );

    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("Only backtrack targets within this range.")
        .defaultValue(6.0)
        .min(1.0)
        .sliderMax(10.0)
        .build()
    );

    private final Setting<Integer> maxPackets = sgGeneral.add(new IntSetting.Builder()
        .name("max-packets")
        .description("Maximum packets to buffer before releasing.")
        .defaultValue(20)
        .min(5)
        .sliderMax(50)
        .build()
    );

    private final Setting<Boolean> onlyOnTarget = sgGeneral.add(new BoolSetting.Builder()
        .name("only-target")
        .description("Only backtrack the current combat target.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> releaseOnHit = sgGeneral.add(new BoolSetting.Builder()
        .name("release-on-hit")
        .description("Release buffered packets when you hit the target.")
        .defaultValue(true)
        .build()
    );

    private final List<DelayedPacket> packetBuffer = new ArrayList<>();
    private Player currentTarget = null;

    public Backtrack() {
        super(Categories.Combat, "backtrack", "Delays entity position updates for easier hits.");
    }

    @Override
    public void onActivate() {
        packetBuffer.clear();
        currentTarget = null;
    }

    @Override
    public void onDeactivate() {
        releaseAllPackets();
        packetBuffer.clear();
        currentTarget = null;
    }

    @EventHandler
    private void onTick(TickEvent.Pre event) {
        if (mc.player == null || mc.level == null) return;

        currentTarget = TargetUtils.getPlayerTarget(range.get(), SortPriority.LowestDistance);

        long now = System.currentTimeMillis();
        long effectiveDelay = delay.get();
        BypassProfileManager bpm = BypassProfileManager.get();
        if (bpm.isVulcanActive()) {
            // Cap the delay while the Vulcan profile is active
            effectiveDelay = Math.min(effectiveDelay, 150L);
        }

        // Release expired packets
        long finalDelay = effectiveDelay;
        packetBuffer.removeIf(dp -> {
            if (now - dp.time >= finalDelay) {
                processPacket(dp.packet);
                return true;
            }
            return false;
        });

        // Force release if too many packets buffered
        while (packetBuffer.size() > maxPackets.get()) {
            DelayedPacket oldest = packetBuffer.remove(0);
            processPacket(oldest.packet);
        }
    }

    @EventHandler
    private void onPacketReceive(PacketEvent.Receive event) {
        if (mc.player == null || mc.level == null) return;

        if (shouldBuffer(event.packet)) {
            packetBuffer.add(new DelayedPacket(event.packet, System.currentTimeMillis()));
            event.cancel();
        }
    }

    private boolean shouldBuffer(Packet<?> packet) {
        // Only buffer entity movement packets
        if (packet instanceof ClientboundTeleportEntityPacket ||
            packet instanceof ClientboundMoveEntityPacket.Pos ||
            packet instanceof ClientboundMoveEntityPacket.Rot ||
            packet instanceof ClientboundMoveEntityPacket.PosRot) {

            int entityId = getEntityId(packet);
            if (entityId == -1) return false;

            // Don't buffer our own entity
            if (entityId == mc.player.getId()) return false;

            if (onlyOnTarget.get() && currentTarget != null) {
                return entityId == currentTarget.getId();
            }

            // Check if entity is a player within range
            Entity entity = mc.level.getEntity(entityId);
            if (entity instanceof Player player) {
                if (player == mc.player) return false;
                return mc.player.distanceTo(player) <= range.get();
            }
        }
        return false;
    }

    private int getEntityId(Packet<?> packet) {
        if (packet instanceof ClientboundTeleportEntityPacket p) return p.id();
        if (packet instanceof ClientboundMoveEntityPacket p) return p.getEntity(mc.level) instanceof Entity e ? e.getId() : -1;
        return -1;
    }

    private void processPacket(Packet<?> packet) {
        if (mc.getConnection() == null) return;
        ((Packet<ClientGamePacketListener>) packet).handle(mc.getConnection());
    }

    public void releaseAllPackets() {
        for (DelayedPacket dp : packetBuffer) {
            processPacket(dp.packet);
        }
        packetBuffer.clear();
    }

    public void onHit() {
        if (releaseOnHit.get()) {
            releaseAllPackets();
        }
    }

    private static class DelayedPacket {
        final Packet<?> packet;
        final long time;

        DelayedPacket(Packet<?> packet, long time) {
            this.packet = packet;
            this.time = time;
        }
    }
}
