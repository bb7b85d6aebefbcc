package meteordevelopment.meteorclient.utils.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class OreSimulator {
    private static OreSimulator INSTANCE;

    private final Map<ChunkPos, Map<Block, List<BlockPos>>> chunkOreCache = new ConcurrentHashMap<>();

    private long worldSeed = 0;
    private boolean seedKnown = false;

    private static final List<OreConfig> ORE_CONFIGS = new ArrayList<>();

    static {
        ORE_CONFIGS.add(new OreConfig(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE, -64, 16, 4, 2, 0.5f, true));
        ORE_CONFIGS.add(new OreConfig(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE, -64, -4, 12, 4, 1.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE, -16, 480, 3, 100, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, -64, 32, 9, 4, 0.5f, true));
        ORE_CONFIGS.add(new OreConfig(Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, -64, -48, 9, 1, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, -24, 54, 9, 90, 0.4f, true));
        ORE_CONFIGS.add(new OreConfig(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, -64, 72, 4, 10, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE, 0, 192, 17, 30, 0.0f, false));
        ORE_CONFIGS.add(new OreConfig(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE, 136, 320, 17, 20, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE, -16, 112, 10, 16, 0.0f, true));

        ORE_CONFIGS.add(new OreConfig(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE, -32, 32, 7, 2, 1.0f, true));
        ORE_CONFIGS.add(new OreConfig(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE, -64, 64, 7, 4, 0.5f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE, -64, 15, 8, 4, 0.0f, false));
        ORE_CONFIGS.add(new OreConfig(Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE, -64, -32, 8, 8, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.NETHER_GOLD_ORE, null, 10, 117, 10, 10, 0.0f, false));
        ORE_CONFIGS.add(new OreConfig(Blocks.NETHER_QUARTZ_ORE, null, 10, 117, 14, 16, 0.0f, false));

        ORE_CONFIGS.add(new OreConfig(Blocks.ANCIENT_DEBRIS, null, 8, 22, 3, 1, 1.0f, true));
        ORE_CONFIGS.add(new OreConfig(Blocks.ANCIENT_DEBRIS, null, 8, 119, 2, 1, 1.0f, false));
    }

    private OreSimulator() {
    }

    public static OreSimulator get() {
        if (INSTANCE == null) {
            INSTANCE = new OreSimulator();
        }
        return INSTANCE;
    }

    public void setSeed(long seed) {
        if (this.worldSeed != seed || !this.seedKnown) {
            this.worldSeed = seed;
            this.seedKnown = true;
            this.chunkOreCache.clear();
        }
    }

    public boolean isSeedKnown() {
        return seedKnown;
    }

    public long getSeed() {
        return worldSeed;
    }

    public void clearSeed() {
        this.worldSeed = 0;
        this.seedKnown = false;
        this.chunkOreCache.clear();
    }

    public Map<Block, List<BlockPos>> getOresInChunk(int chunkX, int chunkZ, Set<Block> oreTypes) {

        if(!seedKnown) {
            return Collections.emptyMap();
        }

        ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);

        if (chunkOreCache.containsKey(chunkPos)) {
            Map<Block, List<BlockPos>> cached = chunkOreCache.get(chunkPos);
            if (oreTypes == null) {
                return cached;
            }
            Map<Block, List<BlockPos>> filtered = new HashMap<>();
            for (Block ore : oreTypes) {
                if (cached.containsKey(ore)) {
                    filtered.put(ore, cached.get(ore));
                }
            }
            return filtered;
        }

        Map<Block, List<BlockPos>> ores = simulateChunk(chunkX, chunkZ);
        chunkOreCache.put(chunkPos, ores);

        if (oreTypes == null) {
            return ores;
        }

        Map<Block, List<BlockPos>> filtered = new HashMap<>();
        for (Block ore : oreTypes) {
            if (ores.containsKey(ore)) {
                filtered.put(ore, ores.get(ore));
            }
        }
        return filtered;
    }

    private Map<Block, List<BlockPos>> simulateChunk(int chunkX, int chunkZ) {
        Map<Block, List<BlockPos>> result = new HashMap<>();

        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;

        for (OreConfig config : ORE_CONFIGS) {
            List<BlockPos> positions = new ArrayList<>();

            // minecraft ore generation: use a seeded random based on chunk position and world seed
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));

            // setDecorationSeed equivalent - uses worldSeed + chunkX + chunkZ + salt
            long decorationSeed = getDecorationSeed(worldSeed, chunkX, chunkZ, ORE_CONFIGS.indexOf(config));
            random.setSeed(decorationSeed);

            int veins = config.count;
            if (config.reducedAirExposure > 0 && random.nextFloat() < config.reducedAirExposure) {
                veins = (int)(veins * 0.5f);
            }

            for (int vein = 0; vein < veins; vein++) {
                int x = baseX + random.nextInt(16);
                int z = baseZ + random.nextInt(16);

                int y;
                if (config.triangle) {
                    int range = config.maxY - config.minY;
                    int offset1 = random.nextInt(range);
                    int offset2 = random.nextInt(range);
                    y = config.minY + Math.min(offset1, offset2);
                } else {
                    y = config.minY + random.nextInt(config.maxY - config.minY);
                }

                List<BlockPos> blob = generateBlob(random, x, y, z, config.size);

                Block ore = (y < 0 && config.deepslateVariant != null) ? config.deepslateVariant : config.block;

                positions.addAll(blob);

                if (!result.containsKey(ore)) {
                    result.put(ore, new ArrayList<>());
                }
                result.get(ore).addAll(blob);

                if (ore == config.deepslateVariant && config.block != null) {
                    if (!result.containsKey(config.block)) {
                        result.put(config.block, new ArrayList<>());
                    }
                    result.get(config.block).addAll(blob);
                }
            }
        }

        return result;
    }

    private List<BlockPos> generateBlob(WorldgenRandom random, int centerX, int centerY, int centerZ, int size) {
        List<BlockPos> positions = new ArrayList<>();

        float radius = size / 2.0f;
        for (int dx = (int)-radius; dx <= radius; dx++) {
            for (int dy = (int)-radius; dy <= radius; dy++) {
                for (int dz = (int)-radius; dz <= radius; dz++) {
                    float dist = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist <= radius + random.nextFloat() * 0.5f) {
                        positions.add(new BlockPos(centerX + dx, centerY + dy, centerZ + dz));
                    }
                }
            }
        }

        while (positions.size() > size) {
            positions.remove(random.nextInt(positions.size()));
        }

        return positions;
    }

    private long getDecorationSeed(long worldSeed, int chunkX, int chunkZ, int salt) {
        return worldSeed + (long)chunkX * 341873128712L + (long)chunkZ * 132897987541L + salt;
    }

    private static class OreConfig {
        final Block block;
        final Block deepslateVariant;
        final int minY;
        final int maxY;
        final int size;
        final int count;
        final float reducedAirExposure;
        final boolean triangle;

        OreConfig(Block block, Block deepslateVariant, int minY, int maxY, int size, int count, float reducedAirExposure, boolean triangle) {
            this.block = block;
            this.deepslateVariant = deepslateVariant;
            this.minY = minY;
            this.maxY = maxY;
            this.size = size;
            this.count = count;
            this.reducedAirExposure = reducedAirExposure;
            this.triangle = triangle;
        }
    }

    public void invalidateChunk(ChunkPos pos) {
        chunkOreCache.remove(pos);
    }

    public void clearCache() {
        chunkOreCache.clear();
    }

    public int getCacheSize() {
        return chunkOreCache.size();
    }
}
