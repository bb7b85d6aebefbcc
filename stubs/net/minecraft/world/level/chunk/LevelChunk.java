// Stand-in for Minecraft's LevelChunk (not the real game): a loaded chunk of a level, with block entities and its light sources.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Writes blocks to its sections and updates light sources and block entities on each
 * setBlockState.
 */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Set<BlockPos> lightSources = new HashSet<>();

    public LevelChunk(Level level, ChunkPos pos) {
        // A null level falls back to minY -64 and height 384.
        super(pos, level == null ? -64 : level.getMinY(), level == null ? 384 : level.getHeight());
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return Blocks.AIR.defaultBlockState();
        return sections[getSectionIndex(y)].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) return null;
        BlockState old = sections[getSectionIndex(y)].setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state);
        if (state.getLightEmission() > 0) lightSources.add(pos.immutable());
        else lightSources.remove(pos);
        if (old != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            BlockEntity be = BlockEntity.create(pos.immutable(), state);
            if (be != null) setBlockEntity(be);
        }
        // Returns the old state even when it is unchanged, where the game returns null for an
        // unchanged state.
        return old;
    }

    /** Rebuilds the light-source set after the sections were filled directly. */
    public void recountLightSources() {
        lightSources.clear();
        int baseX = chunkPos.getMinBlockX(), baseZ = chunkPos.getMinBlockZ();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) continue;
            int baseY = minY + i * 16;
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        if (sections[i].getBlockState(x, y, z).getLightEmission() > 0) {
                            lightSources.add(new BlockPos(baseX + x, baseY + y, baseZ + z));
                        }
                    }
                }
            }
        }
    }

    public Set<BlockPos> getLightSources() {
        return lightSources;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public boolean isEmpty() {
        return false;
    }
}
