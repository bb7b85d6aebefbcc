// Stand-in for Minecraft's Connection (not the real game): the client's link to the stand-in server (no sockets).
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import standin.server.StandInServer;

public class Connection {
    private ClientPacketListener packetListener;
    private boolean connected = true;
    private Component disconnectReason;

    public void setListener(ClientPacketListener listener) {
        this.packetListener = listener;
    }

    public ClientPacketListener getPacketListener() {
        return packetListener;
    }

    /** Hands a packet to the server (it prints and applies it). */
    public void send(Packet<?> packet) {
        if (!connected) return;
        StandInServer.get().receive(packet);
    }

    public boolean isConnected() {
        return connected;
    }

    public Component getDisconnectReason() {
        return disconnectReason;
    }

    /** Closes the link; the client then leaves the world and shows the reason, as after a lost connection. */
    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        disconnectReason = reason;
        System.out.println("[NET] connection closed: " + reason.getString());
        StandInServer.get().onClientDisconnected(reason);
        ClientPacketListener listener = packetListener;
        Minecraft.getInstance().execute(() -> {
            if (listener != null) listener.onDisconnect(reason);
        });
    }
}
