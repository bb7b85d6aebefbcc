// Stand-in for Minecraft's ClientboundEntityEventPacket (not the real game): an entity status event (2 hurt, 3 death, 35 totem pop...).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientboundEntityEventPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final byte eventId;

    public ClientboundEntityEventPacket(Entity entity, byte eventId) {
        this(entity.getId(), eventId);
    }

    public ClientboundEntityEventPacket(int entityId, byte eventId) {
        this.entityId = entityId;
        this.eventId = eventId;
    }

    public Entity getEntity(Level level) {
        return level.getEntity(entityId);
    }

    public byte getEventId() {
        return eventId;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleEntityEvent(this);
    }
}
