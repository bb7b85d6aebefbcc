/*
 * Records the chunk coordinates the client receives, deduplicated per dimension, and can append
 * each new one as a CSV row to a file named after the activation instant. Activation resets the
 * seen sets and counters, then opens the writer. The chunk handler marks each chunk seen, counts
 * it and writes its row, flushing every flushEvery rows. Deactivation flushes and closes the
 * writer. Rows are written only while the writer opened at activation is non-null.
 */
package meteordevelopment.meteorclient.systems.modules.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.ChatUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Appends the coordinate of each unique chunk received from the server to a
 * time-stamped CSV file.
 */
public class ChunkLogger extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> writeToFile = sgGeneral.add(new BoolSetting.Builder()
        .name("write-to-file")
        .description("Append each unique chunk to a CSV file.")
        .defaultValue(true)
        .build()
    );

    /**
     * The minimum of 1 keeps the threshold positive, so the flush comparison can always be
     * reached.
     */
    private final Setting<Integer> flushEvery = sgGeneral.add(new IntSetting.Builder()
        .name("flush-every")
        .description("Flush the log file after this many chunks (writes remain buffered otherwise).")
        .defaultValue(32)
        .min(1).sliderRange(1, 256)
        .build()
    );

    private final Setting<Boolean> notifyOnStart = sgGeneral.add(new BoolSetting.Builder()
        .name("notify-on-start")
        .description("Chat notification when logging starts, showing the log path.")
        .defaultValue(true)
        .build()
    );

    /**
     * Keyed by the dimension's string form; each set holds packed chunk coordinates.
     */
    private final Map<String, LongSet> seenChunks = new HashMap<>();
    private Path logFile;
    private BufferedWriter writer;
    /**
     * Counts rows written since the last flush; it is reset on each flush and on activation.
     */
    private int pendingFlushes;
    /**
     * Counts unique chunks since activation, even when no file is open, and is shown by
     * getInfoString.
     */
    private int sessionCount;

    public ChunkLogger() {
        super(Categories.World, "chunk-logger", "Log every received chunk coordinate to a CSV file for offline analysis.");
    }

    @Override
    public void onActivate() {
        seenChunks.clear();
        sessionCount = 0;
        pendingFlushes = 0;
        if (writeToFile.get()) openLog();
    }

    @Override
    public void onDeactivate() {
        closeLog();
        seenChunks.clear();
    }

    @EventHandler
    private void onChunkData(ChunkDataEvent event) {
        // Events arriving with no player are dropped before dedupe, so those chunks are neither
        // counted nor marked seen.
        if (mc.player == null) return;
        LevelChunk chunk = event.chunk();
        ChunkPos pos = chunk.getPos();
        // Packs x and z into one long, so the set can store primitive keys.
        long key = ChunkPos.pack(pos.x(), pos.z());
        String dim = (mc.level != null && mc.level.dimension() != null) ? mc.level.dimension().toString() : "unknown";
        // Each dimension has its own set, so a chunk at the same coordinates in another dimension
        // is new there.
        if (!seenChunks.computeIfAbsent(dim, k -> new LongOpenHashSet()).add(key)) return;

        sessionCount++;
        if (writer != null) {
            try {
                writer.write(Instant.now().toString());
                writer.write(',');
                writer.write(dim);
                writer.write(',');
                writer.write(Integer.toString(pos.x()));
                writer.write(',');
                writer.write(Integer.toString(pos.z()));
                writer.newLine();
                pendingFlushes++;
                // With the default of 32, rows 1 to 31 stay buffered, and row 32 flushes and
                // resets the counter to 0.
                if (pendingFlushes >= flushEvery.get()) {
                    writer.flush();
                    pendingFlushes = 0;
                }
            } catch (IOException e) {
                // A failed write is only logged, and the chunk stays marked seen, so its row is
                // never retried.
                HuntressClient.LOG.error("ChunkLogger write failed: {}", e.getMessage());
            }
        }
    }

    private void openLog() {
        try {
            Path dir = HuntressClient.FOLDER.toPath().resolve("chunk-logs");
            Files.createDirectories(dir);
            // Colons and dots in the ISO-8601 instant become dashes, so the stamp fits in a file
            // name.
            String stamp = Instant.now().toString().replace(':', '-').replace('.', '-');
            logFile = dir.resolve("chunks-" + stamp + ".csv");
            // With CREATE and APPEND, a name that already exists gets new rows after its existing
            // content rather than being truncated.
            writer = Files.newBufferedWriter(
                logFile,
                StandardOpenOption.CREATE,
                StandardOpenOption.APPEND
            );
            // The header line starts with '#', marking it apart from the data rows.
            writer.write("# timestamp,dimension,chunkX,chunkZ");
            writer.newLine();
            if (notifyOnStart.get()) ChatUtils.info("ChunkLogger", "Logging to %s", logFile);
        } catch (IOException e) {
            HuntressClient.LOG.error("ChunkLogger open failed: {}", e.getMessage());
            // Nulling the writer makes the chunk handler skip writing, while dedupe and counting
            // continue.
            writer = null;
            logFile = null;
        }
    }

    private void closeLog() {
        if (writer == null) return;
        try {
            // Pushes out any rows still buffered below the flush threshold.
            writer.flush();
            writer.close();
        } catch (IOException e) {
            HuntressClient.LOG.error("ChunkLogger close failed: {}", e.getMessage());
        }
        // These fields are cleared even if closing failed, so the next activation opens a fresh
        // file.
        writer = null;
        logFile = null;
    }

    @Override
    public String getInfoString() {
        return sessionCount + " chunks";
    }
}
