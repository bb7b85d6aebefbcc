// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket (not the real game): player-list entries with their latency.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoUpdatePacket(List<Entry> entries) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handlePlayerInfoUpdate(this);
    }

    public record Entry(UUID profileId, int latency) {
    }
}
