// Stand-in for Minecraft's ClientboundSetEntityDataPacket (not the real game): changed entity data (stand-in keys: health, absorption, max_health, name, sprinting, shift, fall_flying, invisible, no_gravity, using_item, game_mode).
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetEntityDataPacket(int id, CompoundTag values) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEntityData(this);
    }
}
