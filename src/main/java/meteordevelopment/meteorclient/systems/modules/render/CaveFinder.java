/*
 * Finds connected underground regions of air, and optionally water or lava, around the player and
 * draws them. Every update-interval ticks, onTick prunes cached caves and chunk marks once the
 * player has changed chunk, then scanChunks visits each loaded, not yet scanned chunk in the
 * square radius. scanChunk flood-fills from each qualifying block between min-y and max-y, and
 * isCaveAir decides which blocks qualify. Regions that reach the minimum size go into a concurrent
 * map keyed by their bounding-box center, which onRender3D reads to draw boxes and tracers.
 */
package meteordevelopment.meteorclient.systems.modules.render;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.ColorSetting;
import meteordevelopment.meteorclient.settings.EnumSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class CaveFinder extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgRender = settings.createGroup("Render");
    private final SettingGroup sgFilter = settings.createGroup("Filter");

    /**
     * The scan covers a (2r+1) by (2r+1) square of chunks around the player's chunk, so the
     * default 3 scans 7 x 7 = 49 chunks.
     */
    private final Setting<Integer> horizontalRadius = sgGeneral.add(new IntSetting.Builder()
        .name("horizontal-radius")
        .description("Horizontal search radius in chunks.")
        .defaultValue(3)
        .min(1)
        .sliderRange(1, 6)
        .build()
    );

    /**
     * Inclusive lower bound of the per-column loop in scanChunk; if it is above max-y, that loop
     * runs zero times and no seeds are tried.
     */
    private final Setting<Integer> minY = sgGeneral.add(new IntSetting.Builder()
        .name("min-y")
        .description("Minimum Y level to search.")
        .defaultValue(-64)
        .sliderRange(-64, 64)
        .build()
    );

    /**
     * Inclusive upper bound for seed blocks only; a flood fill that starts below it can still
     * spread above it.
     */
    private final Setting<Integer> maxY = sgGeneral.add(new IntSetting.Builder()
        .name("max-y")
        .description("Maximum Y level to search (below surface).")
        .defaultValue(48)
        .sliderRange(0, 128)
        .build()
    );

    /**
     * onTick counts ticks up to this value, so the default 40 runs one scan every 40th tick.
     */
    private final Setting<Integer> updateInterval = sgGeneral.add(new IntSetting.Builder()
        .name("update-interval")
        .description("Ticks between cave detection updates.")
        .defaultValue(40)
        .min(10)
        .sliderRange(10, 100)
        .build()
    );

    // Render settings
    private final Setting<Boolean> showCaveAir = sgRender.add(new BoolSetting.Builder()
        .name("show-cave-air")
        .description("Show air blocks that are part of caves.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> showCaveWalls = sgRender.add(new BoolSetting.Builder()
        .name("show-cave-walls")
        .description("Show walls surrounding caves.")
        .defaultValue(false)
        .build()
    );

    private final Setting<ShapeMode> shapeMode = sgRender.add(new EnumSetting.Builder<ShapeMode>()
        .name("shape-mode")
        .description("How to render cave blocks.")
        .defaultValue(ShapeMode.Lines)
        .build()
    );

    private final Setting<SettingColor> caveColor = sgRender.add(new ColorSetting.Builder()
        .name("cave-color")
        .description("Color for cave air blocks.")
        .defaultValue(new SettingColor(100, 100, 255, 50))
        .build()
    );

    private final Setting<SettingColor> wallColor = sgRender.add(new ColorSetting.Builder()
        .name("wall-color")
        .description("Color for cave walls.")
        .defaultValue(new SettingColor(150, 100, 50, 30))
        .visible(showCaveWalls::get)
        .build()
    );

    private final Setting<Boolean> tracers = sgRender.add(new BoolSetting.Builder()
        .name("tracers")
        .description("Draw tracers to cave centers.")
        .defaultValue(false)
        .build()
    );

    // Filter settings
    private final Setting<Integer> minCaveSize = sgFilter.add(new IntSetting.Builder()
        .name("min-cave-size")
        .description("Minimum number of connected air blocks to count as a cave.")
        .defaultValue(20)
        .min(5)
        .sliderRange(5, 100)
        .build()
    );

    /**
     * Applies only to blocks that pass isAir; water and lava are never rejected for light.
     */
    private final Setting<Boolean> ignoreLitAreas = sgFilter.add(new BoolSetting.Builder()
        .name("ignore-lit-areas")
        .description("Ignore areas that are lit (likely player-made).")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> ignoreWater = sgFilter.add(new BoolSetting.Builder()
        .name("ignore-water")
        .description("Don't count water as part of caves.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> ignoreLava = sgFilter.add(new BoolSetting.Builder()
        .name("ignore-lava")
        .description("Don't count lava as part of caves.")
        .defaultValue(false)
        .build()
    );

    // State
    private final Map<BlockPos, CaveData> caves = new ConcurrentHashMap<>();
    /**
     * Chunks already scanned, keyed as (chunkX, 0, chunkZ). Entries are cleared when the module is
     * switched on or off and when the chunk leaves the scan radius, so a chunk is scanned again
     * once the player comes back.
     */
    private final Set<BlockPos> processedChunks = new HashSet<>();
    /**
     * Incremented every tick and reset to 0 when it reaches the update interval.
     */
    private int tickCounter = 0;
    /**
     * Null makes the first scan after activation always run the pruning pass, because equals(null)
     * is false.
     */
    private ChunkPos lastPlayerChunk = null;

    public CaveFinder() {
        super(Categories.Render, "cave-finder", "Detects and highlights underground cave systems.");
    }

    @Override
    public void onActivate() {
        // Resetting the counter means the first scan waits a full update interval after the module
        // is switched on.
        caves.clear();
        processedChunks.clear();
        tickCounter = 0;
        lastPlayerChunk = null;
    }

    @Override
    public void onDeactivate() {
        caves.clear();
        processedChunks.clear();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.player == null || mc.level == null) return;

        tickCounter++;
        ChunkPos currentChunk = mc.player.chunkPosition();

        // Ticks 1 to 39 return early with the default interval; the 40th tick resets the counter
        // and scans.
        if (tickCounter < updateInterval.get()) return;
        tickCounter = 0;

        // Check if player moved to a new chunk
        if (!currentChunk.equals(lastPlayerChunk)) {
            lastPlayerChunk = currentChunk;
            // Clear out-of-range caves
            caves.entrySet().removeIf(entry -> {
                BlockPos pos = entry.getKey();
                int dx = Math.abs((pos.getX() >> 4) - currentChunk.x());
                int dz = Math.abs((pos.getZ() >> 4) - currentChunk.z());
                return dx > horizontalRadius.get() + 1 || dz > horizontalRadius.get() + 1;
            });
            // Chunk keys hold chunk coordinates directly in x and z, so they are compared without
            // shifting.
            processedChunks.removeIf(key -> Math.abs(key.getX() - currentChunk.x()) > horizontalRadius.get()
                || Math.abs(key.getZ() - currentChunk.z()) > horizontalRadius.get());
        }

        // Scan chunks in range
        scanChunks(currentChunk);
    }

    /**
     * Skips chunks already marked, as well as chunks that are null or empty; those are tried again
     * on the next scan.
     */
    private void scanChunks(ChunkPos center) {
        int radius = horizontalRadius.get();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int chunkX = center.x() + dx;
                int chunkZ = center.z() + dz;

                BlockPos chunkKey = new BlockPos(chunkX, 0, chunkZ);
                if (processedChunks.contains(chunkKey)) continue;

                LevelChunk chunk = mc.level.getChunk(chunkX, chunkZ);
                if (chunk == null || chunk.isEmpty()) continue;

                // Marked before scanning, so a chunk is not scanned twice while it stays in range,
                // even when it holds no caves.
                processedChunks.add(chunkKey);
                scanChunk(chunk, chunkX, chunkZ);
            }
        }
    }

    /**
     * The visited set is shared by every seed in this chunk, so a block already claimed by one
     * region is never used as a new seed. Regions can extend past the chunk edges, and a region
     * whose center matches a stored cave replaces it in the map.
     */
    private void scanChunk(LevelChunk chunk, int chunkX, int chunkZ) {
        // Converts chunk coordinates to the chunk's first block; chunk -2 starts at block -32.
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;

        Set<BlockPos> visited = new HashSet<>();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = this.minY.get(); y <= maxY.get(); y++) {
                    BlockPos pos = new BlockPos(baseX + x, y, baseZ + z);

                    if (visited.contains(pos)) continue;
                    if (isCaveAir(pos)) {
                        CaveData cave = floodFillCave(pos, visited);
                        // A null result only happens when the fill collected no blocks.
                        if (cave != null && cave.size >= minCaveSize.get()) {
                            caves.put(cave.center, cave);
                        }
                    }
                }
            }
        }
    }

    /**
     * Breadth-first fill over the six face neighbours. localVisited records every position already
     * queued or rejected, so nothing is queued twice. globalVisited excludes blocks claimed by
     * earlier regions in the same chunk scan, and the fill also keeps a running bounding box.
     */
    private CaveData floodFillCave(BlockPos start, Set<BlockPos> globalVisited) {
        Set<BlockPos> caveBlocks = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        Set<BlockPos> localVisited = new HashSet<>();

        queue.add(start);
        localVisited.add(start);

        int minX = start.getX(), maxX = start.getX();
        int minY = start.getY(), maxY = start.getY();
        int minZ = start.getZ(), maxZ = start.getZ();
        // The loop stops once 500 blocks are collected and discards the rest of the queue, so a
        // region's size never exceeds 500.
        int maxBlocks = 500;

        while (!queue.isEmpty() && caveBlocks.size() < maxBlocks) {
            BlockPos current = queue.poll();

            // Queued blocks are tested again when dequeued; the start block was only passed in
            // after the caller checked it with the same test.
            if (!isCaveAir(current)) continue;

            caveBlocks.add(current);
            globalVisited.add(current);

            minX = Math.min(minX, current.getX());
            maxX = Math.max(maxX, current.getX());
            minY = Math.min(minY, current.getY());
            maxY = Math.max(maxY, current.getY());
            minZ = Math.min(minZ, current.getZ());
            maxZ = Math.max(maxZ, current.getZ());

            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);

                if (localVisited.contains(neighbor) || globalVisited.contains(neighbor)) continue;
                localVisited.add(neighbor);

                if (isCaveAir(neighbor)) {
                    queue.add(neighbor);
                }
            }
        }

        if (caveBlocks.isEmpty()) return null;

        // Midpoint of the bounding box using integer division, which truncates toward zero: minX
        // -5 and maxX -2 give -7 / 2 = -3. The point need not lie inside the cave.
        BlockPos center = new BlockPos(
            (minX + maxX) / 2,
            (minY + maxY) / 2,
            (minZ + maxZ) / 2
        );

        return new CaveData(center, caveBlocks, minX, maxX, minY, maxY, minZ, maxZ);
    }

    /**
     * Air is tested first, so the light filter is applied before the fluid and cave-air checks;
     * water and lava count only when their ignore setting is off.
     */
    private boolean isCaveAir(BlockPos pos) {
        if (mc.level == null) return false;

        BlockState state = mc.level.getBlockState(pos);

        // Check for air
        if (state.isAir()) {
            // Check if it's lit (player-made)
            if (ignoreLitAreas.get()) {
                // Light levels 8 to 15 reject the block, and 0 to 7 keep it.
                int light = mc.level.getMaxLocalRawBrightness(pos);
                if (light > 7) return false;
            }
            return true;
        }

        // Check for water
        if (!ignoreWater.get() && state.getBlock() == Blocks.WATER) {
            return true;
        }

        // Check for lava
        if (!ignoreLava.get() && state.getBlock() == Blocks.LAVA) {
            return true;
        }

        // Check for cave air
        if (state.getBlock() == Blocks.CAVE_AIR) {
            return true;
        }

        return false;
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        // Draws one box per stored block, so a single cave can add up to 500 boxes each frame.
        if (caves.isEmpty()) return;

        for (CaveData cave : caves.values()) {
            // Render cave blocks
            if (showCaveAir.get()) {
                for (BlockPos pos : cave.blocks) {
                    event.renderer.box(pos, caveColor.get(), caveColor.get(), shapeMode.get(), 0);
                }
            }

            // Render tracer
            if (tracers.get() && mc.player != null) {
                // Runs from the player's eye position to the center of the cave's center block,
                // which is why 0.5 is added to each coordinate.
                event.renderer.line(
                    mc.player.getX(), mc.player.getEyeY(), mc.player.getZ(),
                    cave.center.getX() + 0.5, cave.center.getY() + 0.5, cave.center.getZ() + 0.5,
                    caveColor.get()
                );
            }
        }
    }

    @Override
    public String getInfoString() {
        // Counts stored caves after pruning and replacement by matching centers.
        return caves.size() + " caves";
    }

    /**
     * Holds one flood-filled region: its block set, its inclusive bounding box, and its center;
     * size is fixed from the set when the object is built.
     */
    private static class CaveData {
        final BlockPos center;
        final Set<BlockPos> blocks;
        final int size;
        final int minX, maxX, minY, maxY, minZ, maxZ;

        CaveData(BlockPos center, Set<BlockPos> blocks, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
            this.center = center;
            this.blocks = blocks;
            this.size = blocks.size();
            this.minX = minX;
            this.maxX = maxX;
            this.minY = minY;
            this.maxY = maxY;
            this.minZ = minZ;
            this.maxZ = maxZ;
        }
    }
}
