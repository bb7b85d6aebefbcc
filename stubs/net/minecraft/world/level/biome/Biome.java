// Stand-in for Minecraft's Biome (not the real game): a biome (only its key matters here).
package net.minecraft.world.level.biome;

public class Biome {
}
