// Stand-in for Minecraft's ChunkAccess (not the real game): a 16-wide column of sections (bottom to top) plus block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Makes one all-air section per 16 blocks of height up front and keys block entities by position;
 * the section index is (y>>4)-(minY>>4), so y 0 with minY -64 is index 4.
 */
public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final int minY;
    protected final int height;
    protected final LevelChunkSection[] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.chunkPos = pos;
        this.minY = minY;
        this.height = height;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public int getMinY() {
        return minY;
    }

    /** Top block Y, inclusive. */
    public int getMaxY() {
        return minY + height - 1;
    }

    public int getHeight() {
        return height;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - (minY >> 4);
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < minY || y > getMaxY();
    }

    public abstract BlockState getBlockState(BlockPos pos);

    public abstract BlockState setBlockState(BlockPos pos, BlockState state);

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        return blockEntities.keySet();
    }
}
