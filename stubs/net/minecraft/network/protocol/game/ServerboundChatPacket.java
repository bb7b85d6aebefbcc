// Stand-in for Minecraft's ServerboundChatPacket (not the real game): a chat message.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatPacket(String message) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleChat(this);
    }
}
