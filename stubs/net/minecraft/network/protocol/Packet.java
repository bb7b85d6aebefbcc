// Stand-in for Minecraft's Packet (not the real game): a network message applied by calling its listener's handler.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T listener);
}
