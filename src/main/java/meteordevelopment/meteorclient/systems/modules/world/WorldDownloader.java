package meteordevelopment.meteorclient.systems.modules.world;

import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.mixin.ClientPlayNetworkHandlerAccessor;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.Utils;
import meteordevelopment.meteorclient.utils.player.PlayerUtils;
import meteordevelopment.meteorclient.utils.world.Dimension;
import meteordevelopment.meteorclient.utils.world.downloader.ChunkSerializer;
import meteordevelopment.meteorclient.utils.world.downloader.LevelDatWriter;
import meteordevelopment.meteorclient.utils.world.downloader.RegionFileWriter;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.chunk.LevelChunk;

public class WorldDownloader extends Module {
    private final SettingGroup sgGeneral  = settings.getDefaultGroup();
    private final SettingGroup sgAdvanced = settings.createGroup("Advanced");

    private final Setting<Boolean> saveBlockEntities = sgGeneral.add(new BoolSetting.Builder()
        .name("save-block-entities")
        .description("Include block entities like chests, signs, and spawners.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> saveBiomes = sgGeneral.add(new BoolSetting.Builder()
        .name("save-biomes")
        .description("Include biome data for accurate terrain colors.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> updateOnBlockChange = sgGeneral.add(new BoolSetting.Builder()
        .name("update-on-block-change")
        .description("Re-save a chunk when a block is changed in it.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> debounceMs = sgAdvanced.add(new IntSetting.Builder()
        .name("debounce-ms")
        .description("Minimum milliseconds between re-saves of the same chunk.")
        .defaultValue(5000)
        .min(500)
        .sliderRange(500, 30000)
        .build()
    );

    // State
    private final ConcurrentHashMap<String, RegionFileWriter> regionWriters = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Long> chunkSaveTimestamps = new ConcurrentHashMap<>();
    private final AtomicInteger savedChunkCount = new AtomicInteger(0);
    private ExecutorService ioExecutor;
    private Dimension currentDimension;
    private Path worldDir;
    private volatile boolean running;

    public WorldDownloader() {
        super(Categories.World, "world-downloader", "Downloads explored chunks to disk as a playable singleplayer world.");
    }

    @Override
    public void onActivate() {
        if (mc.level == null || mc.player == null) {
            error("Must be in a world to download.");
            toggle();
            return;
        }

        running = true;
        savedChunkCount.set(0);
        chunkSaveTimestamps.clear();
        regionWriters.clear();

        // Resolve world name
        String worldName = Utils.getFileWorldName();
        if (worldName.isEmpty()) worldName = "unknown";

        // Build output path: <client folder>/downloads/<worldName>/
        worldDir = HuntressClient.FOLDER.toPath().resolve("downloads").resolve(worldName);

        // Create IO executor
        ioExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "WorldDownloader-IO");
            t.setDaemon(true);
            return t;
        });

        currentDimension = PlayerUtils.getDimension();

        // Write level.dat asynchronously
        final String finalWorldName = worldName;
        ioExecutor.submit(() -> LevelDatWriter.write(worldDir, "Downloaded: " + finalWorldName));

        info("Saving world to: %s", worldDir);
    }

    @Override
    public void onDeactivate() {
        running = false;

        if (ioExecutor != null) {
            ioExecutor.shutdown();
            try {
                if (!ioExecutor.awaitTermination(10, TimeUnit.SECONDS)) {
                    ioExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                ioExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            ioExecutor = null;
        }

        // Close all region writers
        for (RegionFileWriter writer : regionWriters.values()) {
            try {
                writer.close();
            } catch (Exception e) {
                HuntressClient.LOG.error("Failed to close region writer", e);
            }
        }
        regionWriters.clear();
        chunkSaveTimestamps.clear();

        info("Saved %d chunks.", savedChunkCount.get());
    }

    @EventHandler
    private void onChunkData(ChunkDataEvent event) {
        if (!running || mc.level == null) return;
        LevelChunk chunk = event.chunk();
        saveChunk(chunk);
    }

    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        if (!running || !updateOnBlockChange.get() || mc.level == null) return;

        int chunkX = event.pos.getX() >> 4;
        int chunkZ = event.pos.getZ() >> 4;
        long key = chunkKey(chunkX, chunkZ);

        // Debounce: skip if saved too recently
        Long lastSave = chunkSaveTimestamps.get(key);
        long now = System.currentTimeMillis();
        if (lastSave != null && (now - lastSave) < debounceMs.get()) return;

        // Re-save the full chunk from client's current state
        LevelChunk chunk = mc.level.getChunk(chunkX, chunkZ);
        if (chunk != null) {
            saveChunk(chunk);
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (!running || mc.level == null || mc.player == null) return;

        // Check for dimension change
        Dimension dim = PlayerUtils.getDimension();
        if (dim != currentDimension) {
            currentDimension = dim;
            info("Dimension changed to %s, continuing download.", dim.name());
        }
    }

    @Override
    public String getInfoString() {
        return String.valueOf(savedChunkCount.get());
    }

    // =========================================================================
    // Private helpers
    // =========================================================================

    private void saveChunk(LevelChunk chunk) {
        int chunkX = chunk.getPos().x();
        int chunkZ = chunk.getPos().z();
        long key = chunkKey(chunkX, chunkZ);

        // Update timestamp immediately (prevents duplicate submissions)
        chunkSaveTimestamps.put(key, System.currentTimeMillis());

        // Serialize on main thread
        RegistryAccess registries = getRegistryManager();
        if (registries == null) return;

        CompoundTag chunkNbt;
        try {
            chunkNbt = ChunkSerializer.serialize(chunk, registries, saveBlockEntities.get(), saveBiomes.get());
        } catch (Exception e) {
            HuntressClient.LOG.error("Failed to serialize chunk [{}, {}]", chunkX, chunkZ, e);
            return;
        }

        // Capture dimension key for I/O thread
        String dimKey = getDimensionKey();

        // Submit I/O to background thread
        ExecutorService executor = ioExecutor;
        if (executor != null && !executor.isShutdown()) {
            try {
                executor.submit(() -> {
                    try {
                        RegionFileWriter writer = getOrCreateWriter(dimKey);
                        writer.writeChunk(chunkX, chunkZ, chunkNbt);
                        savedChunkCount.incrementAndGet();
                    } catch (Exception ex) {
                        HuntressClient.LOG.error("Failed to write chunk [{}, {}]", chunkX, chunkZ, ex);
                    }
                });
            } catch (RejectedExecutionException ignored) {
                // Executor already shut down - module may have been disabled
            }
        }
    }

    private RegionFileWriter getOrCreateWriter(String dimKey) {
        return regionWriters.computeIfAbsent(dimKey, key -> {
            Path regionDir = worldDir.resolve(key).resolve("region");
            return new RegionFileWriter(regionDir);
        });
    }

    private String getDimensionKey() {
        // Read from the level itself: a new dimension's chunks arrive before onTick notices it.
        return switch (PlayerUtils.getDimension()) {
            case Nether -> "DIM-1";
            case End    -> "DIM1";
            default     -> ".";
        };
    }

    /** Gets the combined registry access from the client as a vanilla RegistryAccess. */
    private RegistryAccess getRegistryManager() {
        if (mc.getConnection() == null) return null;
        try {
            return ((ClientPlayNetworkHandlerAccessor) mc.getConnection()).meteor$getCombinedDynamicRegistries();
        } catch (Exception e) {
            return null;
        }
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
