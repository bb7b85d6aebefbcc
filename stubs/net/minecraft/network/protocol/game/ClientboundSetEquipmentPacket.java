// Stand-in for Minecraft's ClientboundSetEquipmentPacket (not the real game): what an entity wears and holds.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetEquipmentPacket(int entity, List<Map.Entry<EquipmentSlot, ItemStack>> slots) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetEquipment(this);
    }
}
