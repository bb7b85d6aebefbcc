// Stand-in for Minecraft's LevelChunkSection (not the real game): 16x16x16 block states in a palette + index array.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps a palette that only grows and one short index per block, made on the first write; the
 * game's sections pack indices into bits and also hold biomes.
 */
public class LevelChunkSection {
    private final List<BlockState> palette = new ArrayList<>();
    private short[] data;
    private int nonAirCount;

    public LevelChunkSection() {
        palette.add(Blocks.AIR.defaultBlockState());
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | x & 15;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return data == null ? palette.get(0) : palette.get(data[index(x, y, z)]);
    }

    /** Sets a state from local coordinates and returns the previous one. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = getBlockState(x, y, z);
        if (old == state) return old;
        int id = palette.indexOf(state);
        if (id < 0) {
            id = palette.size();
            palette.add(state);
        }
        if (data == null) data = new short[4096];
        data[index(x, y, z)] = (short) id;
        if (old.isAir() && !state.isAir()) nonAirCount++;
        else if (!old.isAir() && state.isAir()) nonAirCount--;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAirCount == 0;
    }

    public int nonEmptyBlockCount() {
        return nonAirCount;
    }

    public LevelChunkSection copy() {
        LevelChunkSection c = new LevelChunkSection();
        c.palette.clear();
        c.palette.addAll(palette);
        c.data = data == null ? null : data.clone();
        c.nonAirCount = nonAirCount;
        return c;
    }
}
