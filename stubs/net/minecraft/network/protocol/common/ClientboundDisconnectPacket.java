// Stand-in for Minecraft's ClientboundDisconnectPacket (not the real game): the server ends the connection with a reason.
package net.minecraft.network.protocol.common;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet<ClientCommonPacketListener> {
    @Override
    public void handle(ClientCommonPacketListener listener) {
        listener.handleDisconnect(this);
    }
}
