// Stand-in for Minecraft's WorldgenRandom (not the real game): world-generation random that draws its bits from a wrapped source.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource randomSource;

    public WorldgenRandom(RandomSource randomSource) {
        super(0L);
        this.randomSource = randomSource;
    }

    @Override
    public void setSeed(long seed) {
        if (randomSource != null) randomSource.setSeed(seed);
    }

    @Override
    public int next(int bits) {
        return ((BitRandomSource) randomSource).next(bits);
    }

    @Override
    public RandomSource fork() {
        return randomSource.fork();
    }
}
