package meteordevelopment.meteorclient.systems.modules.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.TestWorld;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.junit.jupiter.api.Test;

class BlinkMoveTest {
    /** Records the packets that leave the client (not cancelled). */
    static class Sent {
        final List<Packet<?>> packets = new ArrayList<>();

        @EventHandler(priority = EventPriority.LOWEST)
        private void onSend(PacketEvent.Send event) {
            if (!event.isCancelled()) packets.add(event.packet);
        }
    }

    @Test
    void holdsMovePacketsForTheDelayThenSendsThemInOrder() {
        Minecraft mc = TestWorld.join();
        BlinkMove blinkMove = new BlinkMove();
        blinkMove.settings.get("delay-ticks").parse("2");
        blinkMove.toggle();
        Sent sent = new Sent();
        HuntressClient.EVENT_BUS.subscribe(sent);
        try {
            Packet<?> first = new ServerboundMovePlayerPacket.Pos(0.5, 0, 1.5, true, false);
            Packet<?> second = new ServerboundMovePlayerPacket.Pos(0.5, 0, 2.5, true, false);
            Packet<?> chat = new ServerboundChatPacket("hi");
            mc.getConnection().send(first);
            HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            mc.getConnection().send(second);
            mc.getConnection().send(chat);
            assertEquals(List.of(chat), sent.packets, "only movement is held");
            assertEquals("2 queued", blinkMove.getInfoString());

            HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals(List.of(chat, first), sent.packets, "the first is due two ticks after it was held");
            HuntressClient.EVENT_BUS.post(TickEvent.Post.INSTANCE);
            assertEquals(List.of(chat, first, second), sent.packets);
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(sent);
            if (blinkMove.isActive()) blinkMove.toggle();
        }
    }

    @Test
    void flushesOrDropsTheQueueWhenSwitchedOff() {
        Minecraft mc = TestWorld.join();
        BlinkMove blinkMove = new BlinkMove();
        Sent sent = new Sent();
        HuntressClient.EVENT_BUS.subscribe(sent);
        try {
            Packet<?> move = new ServerboundMovePlayerPacket.StatusOnly(true, false);
            blinkMove.toggle();
            mc.getConnection().send(move);
            blinkMove.toggle();
            assertEquals(List.of(move), sent.packets, "flushed at once");

            blinkMove.settings.get("flush-on-deactivate").parse("false");
            blinkMove.toggle();
            mc.getConnection().send(move);
            blinkMove.toggle();
            assertEquals(List.of(move), sent.packets, "dropped");
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(sent);
        }
    }
}
