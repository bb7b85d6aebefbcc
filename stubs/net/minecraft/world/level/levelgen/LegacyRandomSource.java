// Stand-in for Minecraft's LegacyRandomSource (not the real game): java.util.Random's 48-bit LCG.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/**
 * Keeps the seed in a plain long, without the game's check that throws on use from two threads.
 */
public class LegacyRandomSource implements BitRandomSource {
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long INCREMENT = 0xBL;
    private static final long MASK = (1L << 48) - 1;

    private long seed;

    public LegacyRandomSource(long seed) {
        setSeed(seed);
    }

    @Override
    public void setSeed(long seed) {
        this.seed = (seed ^ MULTIPLIER) & MASK;
    }

    @Override
    public int next(int bits) {
        seed = seed * MULTIPLIER + INCREMENT & MASK;
        return (int) (seed >> 48 - bits);
    }

    @Override
    public double nextDouble() {
        return (((long) next(26) << 27) + next(27)) * 0x1.0p-53;
    }

    @Override
    public RandomSource fork() {
        return new LegacyRandomSource(nextLong());
    }
}
