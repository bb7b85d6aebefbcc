// Stand-in for Minecraft's ServerboundSwingPacket (not the real game): the client swung an arm.
package net.minecraft.network.protocol.game;

import net.minecraft.world.InteractionHand;
import net.minecraft.network.protocol.Packet;

public record ServerboundSwingPacket(InteractionHand hand) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleAnimate(this);
    }
}
