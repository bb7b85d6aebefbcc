// Stand-in for Minecraft's ClientboundLoginPacket (not the real game): joining the world: the player's entity id, dimension and game mode.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.network.protocol.Packet;

public record ClientboundLoginPacket(int playerId, boolean hardcore, ResourceKey<Level> dimension, GameType gameType, long seed, int chunkRadius) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLogin(this);
    }
}
