// Stand-in for Minecraft's PredictiveAction (not the real game): builds a packet for the next prediction sequence number.
package net.minecraft.client.multiplayer.prediction;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;

@FunctionalInterface
public interface PredictiveAction {
    Packet<ServerGamePacketListener> predict(int sequence);
}
