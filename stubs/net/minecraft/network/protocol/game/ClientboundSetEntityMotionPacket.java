// Stand-in for Minecraft's ClientboundSetEntityMotionPacket (not the real game): an entity's velocity.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityMotionPacket(int id, Vec3 movement) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEntityMotion(this);
    }
}
