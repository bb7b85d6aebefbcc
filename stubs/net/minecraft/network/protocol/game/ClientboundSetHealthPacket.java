// Stand-in for Minecraft's ClientboundSetHealthPacket (not the real game): the local player's health and food.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetHealthPacket(float health, int food, float saturation) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetHealth(this);
    }
}
