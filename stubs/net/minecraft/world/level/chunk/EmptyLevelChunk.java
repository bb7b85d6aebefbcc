// Stand-in for Minecraft's EmptyLevelChunk (not the real game): the placeholder a client level returns for a chunk it has not received.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyLevelChunk extends LevelChunk {
    public EmptyLevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
