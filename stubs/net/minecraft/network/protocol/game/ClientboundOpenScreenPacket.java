// Stand-in for Minecraft's ClientboundOpenScreenPacket (not the real game): the server opens a chest-like container screen (rows of 9 slots).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundOpenScreenPacket(int containerId, int rows, Component title) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleOpenScreen(this);
    }
}
