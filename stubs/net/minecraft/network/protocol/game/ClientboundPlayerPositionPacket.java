// Stand-in for Minecraft's ClientboundPlayerPositionPacket (not the real game): the server sets (corrects) the local player's position; the client confirms with the teleport id.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerPositionPacket(int id, Vec3 position, Vec3 deltaMovement, float yRot, float xRot) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleMovePlayer(this);
    }
}
