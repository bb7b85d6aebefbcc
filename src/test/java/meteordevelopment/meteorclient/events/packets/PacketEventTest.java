/*
 * Checks that a cancelled send event stops a packet before it reaches the connection. The test
 * subscribes itself to the event bus so its handler cancels chat packets whose text starts with
 * "secret". It sends through a client packet listener wired to a recording connection, then
 * unsubscribes and sends once more.
 */
package meteordevelopment.meteorclient.events.packets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.orbit.EventHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import org.junit.jupiter.api.Test;

class PacketEventTest {
    /**
     * Every packet the recording connection was asked to send, in order.
     */
    private final List<Packet<?>> sent = new ArrayList<>();

    @EventHandler
    private void onSend(PacketEvent.Send event) {
        // Only chat packets with the prefix are cancelled; other packet types and other chat text
        // pass untouched.
        if (event.packet instanceof ServerboundChatPacket chat && chat.message().startsWith("secret")) event.cancel();
    }

    @Test
    void cancelledSendNeverReachesTheConnection() {
        Connection connection = new Connection() {
            @Override
            public void send(Packet<?> packet) {
                sent.add(packet);
            }
        };
        ClientPacketListener listener = new ClientPacketListener(Minecraft.getInstance(), connection, new GameProfile(UUID.randomUUID(), "Tester"));

        HuntressClient.EVENT_BUS.subscribe(this);
        try {
            listener.sendChat("hello");
            listener.sendChat("secret plan");
        } finally {
            HuntressClient.EVENT_BUS.unsubscribe(this);
        }
        // Sent after unsubscribing, so the handler no longer sees it and the packet goes through
        // despite the prefix.
        listener.sendChat("secret again");

        // The list compares packets with equals, so "secret plan" must be absent and the two
        // packets must arrive in this order.
        assertEquals(List.of(new ServerboundChatPacket("hello"), new ServerboundChatPacket("secret again")), sent);
    }
}
