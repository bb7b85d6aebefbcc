package meteordevelopment.meteorclient.systems.modules.movement;

import java.util.ArrayDeque;
import java.util.Deque;

import meteordevelopment.meteorclient.events.game.GameLeftEvent;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

/**
 * Streaming packet delay applied exclusively to movement packets
 * ({@link ServerboundMovePlayerPacket}). Every movement packet is cancelled and
 * queued; the queue is flushed in FIFO order once the head entry has been held
 * for {@link #delayTicks} game ticks.
 *
 * <p>Inventory clicks, chat, attack packets, etc. are untouched — they still go
 * out immediately.</p>
 *
 * <p>The delay is checked per-tick from the client thread; no background thread
 * is used so the packet ordering is guaranteed.</p>
 */
public class BlinkMove extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> delayTicks = sgGeneral.add(new IntSetting.Builder()
        .name("delay-ticks")
        .description("How many ticks each movement packet is held before being sent.")
        .defaultValue(4)
        .min(1).sliderRange(1, 40)
        .build()
    );

    private final Setting<Boolean> flushOnDeactivate = sgGeneral.add(new BoolSetting.Builder()
        .name("flush-on-deactivate")
        .description("Send the queued packets when the module is toggled off (otherwise they're dropped).")
        .defaultValue(true)
        .build()
    );

    /**
     * Shared with synchronized blocks. Entries are appended in tick order, so the head is always
     * the oldest and the first to become due.
     */
    private final Deque<Queued> queue = new ArrayDeque<>();
    /**
     * Set while this module re-sends held packets, so onSend lets them through instead of
     * cancelling and queueing them again forever.
     */
    private boolean flushing;
    /**
     * Counts post-ticks since activation; each queued entry records the value current when it was
     * captured.
     */
    private int tickCounter;

    public BlinkMove() {
        super(Categories.Movement, "blink-move",
            "Streaming packet delay on movement only — inventory/chat unaffected.");
    }

    @Override
    public void onActivate() {
        queue.clear();
        flushing    = false;
        tickCounter = 0;
    }

    @Override
    public void onDeactivate() {
        // Flushing sends everything still held at once, in FIFO order, regardless of how long each
        // entry has waited. Without the flag, or without a connection, held movement is dropped.
        if (flushOnDeactivate.get() && mc.player != null && mc.player.connection != null) {
            flushing = true;
            synchronized (queue) {
                for (Queued q : queue) mc.player.connection.send(q.packet);
                queue.clear();
            }
            flushing = false;
        } else {
            queue.clear();
        }
    }

    @EventHandler
    private void onSend(PacketEvent.Send event) {
        if (!Utils.canUpdate()) return;
        if (flushing) return;
        if (!(event.packet instanceof ServerboundMovePlayerPacket packet)) return;
        event.cancel();
        synchronized (queue) {
            queue.addLast(new Queued(packet, tickCounter));
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (!Utils.canUpdate() || mc.player == null || mc.player.connection == null) return;
        tickCounter++;
        int wait = delayTicks.get();
        flushing = true;
        synchronized (queue) {
            // An entry stored at tick 10 with a wait of 4 goes out on the tick the counter reaches
            // 14. The loop stops at the first entry not yet due, because every later entry is
            // younger.
            while (!queue.isEmpty() && (tickCounter - queue.peekFirst().tick) >= wait) {
                mc.player.connection.send(queue.pollFirst().packet);
            }
        }
        flushing = false;
    }

    @EventHandler
    private void onLeave(GameLeftEvent event) {
        queue.clear();
        flushing = false;
    }

    @Override
    public String getInfoString() {
        return queue.size() + " queued";
    }

    private record Queued(Packet<?> packet, int tick) {}
}
