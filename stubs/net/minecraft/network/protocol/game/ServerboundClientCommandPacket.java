// Stand-in for Minecraft's ServerboundClientCommandPacket (not the real game): respawn request or statistics request.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleClientCommand(this);
    }

    public enum Action {
        PERFORM_RESPAWN,
        REQUEST_STATS
    }
}
