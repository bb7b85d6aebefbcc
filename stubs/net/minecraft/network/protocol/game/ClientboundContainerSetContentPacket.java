// Stand-in for Minecraft's ClientboundContainerSetContentPacket (not the real game): every slot of a container menu.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.protocol.Packet;

public record ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carriedItem) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleContainerContent(this);
    }
}
