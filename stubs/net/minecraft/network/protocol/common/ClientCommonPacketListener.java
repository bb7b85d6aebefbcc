// Stand-in for Minecraft's ClientCommonPacketListener (not the real game): client handlers shared by all protocol phases.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ClientCommonPacketListener extends PacketListener {
    void handleDisconnect(ClientboundDisconnectPacket packet);

    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
