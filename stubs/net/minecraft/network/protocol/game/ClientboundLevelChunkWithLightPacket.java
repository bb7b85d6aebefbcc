// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (not the real game): a whole chunk (section copies + block entity NBT).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final int x;
    private final int z;
    private final LevelChunkSection[] sections;
    private final List<CompoundTag> blockEntities = new ArrayList<>();

    /**
     * Takes no light engine or light masks and stores no light data, unlike the game's packet,
     * which sends sky and block light along with the chunk.
     */
    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, HolderLookup.Provider registries) {
        this.x = chunk.getPos().x();
        this.z = chunk.getPos().z();
        LevelChunkSection[] src = chunk.getSections();
        this.sections = new LevelChunkSection[src.length];
        for (int i = 0; i < src.length; i++) sections[i] = src[i].copy();
        for (BlockEntity be : chunk.getBlockEntities().values()) blockEntities.add(be.saveWithFullMetadata(registries));
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public List<CompoundTag> getBlockEntities() {
        return blockEntities;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLevelChunkWithLight(this);
    }

    @Override
    public String toString() {
        return "{x=" + x + ", z=" + z + ", blockEntities=" + blockEntities.size() + "}";
    }
}
