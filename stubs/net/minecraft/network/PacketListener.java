// Stand-in for Minecraft's PacketListener (not the real game): something packets are applied to.
package net.minecraft.network;

public interface PacketListener {
}
