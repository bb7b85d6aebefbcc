// Stand-in for Minecraft's ClientboundTeleportEntityPacket (not the real game): an entity's absolute position.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;
import net.minecraft.network.protocol.Packet;

public record ClientboundTeleportEntityPacket(int id, Vec3 position, float yRot, float xRot, boolean onGround) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleTeleportEntity(this);
    }
}
