// Stand-in for Minecraft's BitRandomSource (not the real game): a random source built on next(bits), like java.util.Random.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/**
 * Builds each draw from next(bits); nextInt scales 31 bits for a power-of-two bound and otherwise
 * retries biased draws.
 */
public interface BitRandomSource extends RandomSource {
    int next(int bits);

    @Override
    default int nextInt() {
        return next(32);
    }

    @Override
    default int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits;
        int val;
        do {
            bits = next(31);
            val = bits % bound;
        } while (bits - val + (bound - 1) < 0);
        return val;
    }

    @Override
    default long nextLong() {
        return ((long) next(32) << 32) + next(32);
    }

    @Override
    default boolean nextBoolean() {
        return next(1) != 0;
    }

    @Override
    default float nextFloat() {
        return next(24) * 5.9604645E-8F;
    }

    @Override
    default double nextDouble() {
        return (((long) next(26) << 27) + next(27)) * 1.110223E-16F;
    }
}
