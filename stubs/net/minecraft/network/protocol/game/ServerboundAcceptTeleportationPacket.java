// Stand-in for Minecraft's ServerboundAcceptTeleportationPacket (not the real game): the client confirms a position correction.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundAcceptTeleportationPacket(int id) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleAcceptTeleportPacket(this);
    }
}
