// Stand-in for Minecraft's Level (not the real game): blocks by chunk, world height -64..319, time, weather, light and biomes.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.parse("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.parse("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * Fixed for every dimension here; the game's Nether and End span Y 0 to 255.
     */
    public int getMinY() {
        return -64;
    }

    public int getHeight() {
        return 384;
    }

    /** Top block Y, inclusive. */
    public int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }

    /** The loaded chunk, or null when it is not loaded. */
    protected abstract LevelChunk getLoadedChunk(int chunkX, int chunkZ);

    /**
     * Returns null for an unloaded chunk, whereas the game's getChunk loads or generates it.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return getLoadedChunk(chunkX, chunkZ);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return getLoadedChunk(chunkX, chunkZ) != null;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        LevelChunk c = getLoadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? Blocks.AIR.defaultBlockState() : c.getBlockState(pos);
    }

    /**
     * The flags are ignored, so there are no neighbour updates or client sync as in the game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk c = getLoadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c != null && c.setBlockState(pos, state) != null;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        // A block that holds fluid is written back unchanged, where the game replaces it with the
        // fluid's own block; moving is ignored.
        return setBlock(pos, getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : getBlockState(pos), 3);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk c = getLoadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? null : c.getBlockEntity(pos);
    }

    public abstract Entity getEntity(int id);

    public abstract List<? extends Player> players();

    // ---- time and weather ----

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        return thunderLevel > 0.9F && isRaining();
    }

    /**
     * partialTick is ignored; the game interpolates between the last and current level.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public void setRainLevel(float level) {
        this.rainLevel = Math.max(0, Math.min(1, level));
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setThunderLevel(float level) {
        this.thunderLevel = Math.max(0, Math.min(1, level));
    }

    /** How much the sky light is darkened by night and weather (0 at noon, up to 11 at midnight). */
    public int getSkyDarken() {
        if (dimension != OVERWORLD) return 0;
        double t = (dayTime % 24000L) / 24000.0 - 0.25;
        t -= Math.floor(t);
        double angle = (t * 2.0 + (0.5 - Math.cos(t * Math.PI) / 2.0)) / 3.0;
        double f = 1.0 - (Math.cos(angle * 2 * Math.PI) * 2.0 + 0.5);
        f = 1.0 - Math.max(0, Math.min(1, f));
        f *= 1.0 - rainLevel * 5.0 / 16.0;
        f *= 1.0 - thunderLevel * 5.0 / 16.0;
        return (int) ((1.0 - f) * 11.0);
    }

    public boolean isDarkOutside() {
        return getSkyDarken() >= 4;
    }

    // ---- light ----

    /**
     * Brightness 0..15 at a position: sky light (15 minus the sky darkening) when nothing opaque is above,
     * else the brightest light source nearby minus its Manhattan distance.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Light here passes through walls and comes only from sources in the 3 by 3 chunks around
        // pos; the game's light engine is stopped by opaque blocks.
        int best = 0;
        if (canSeeSky(pos) && dimension != NETHER) best = 15 - getSkyDarken();
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        for (int dx = -1; dx <= 1 && best < 15; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                LevelChunk c = getLoadedChunk(cx + dx, cz + dz);
                if (c == null) continue;
                for (BlockPos src : c.getLightSources()) {
                    int l = c.getBlockState(src).getLightEmission() - src.distManhattan(pos);
                    if (l > best) best = l;
                }
            }
        }
        return Math.max(0, Math.min(15, best));
    }

    public boolean canSeeSky(BlockPos pos) {
        LevelChunk c = getLoadedChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (c == null) return true;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
            if (c.getBlockState(p.set(pos.getX(), y, pos.getZ())).canOcclude()) return false;
        }
        return true;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position in a dimension gets one fixed biome, unlike the game's generated layout.
        ResourceKey<Biome> key = dimension == NETHER ? Biomes.NETHER_WASTES : dimension == END ? Biomes.THE_END : Biomes.PLAINS;
        return new Holder.Reference<>(key, new Biome());
    }
}
