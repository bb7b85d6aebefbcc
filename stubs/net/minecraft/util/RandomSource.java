// Stand-in for Minecraft's RandomSource (not the real game): the game's random number interface.
package net.minecraft.util;

public interface RandomSource {
    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    RandomSource fork();
}
