/*
 * Collects tick timing, heap growth, garbage-collection activity and entity counts through one
 * shared instance. Each tick needs startTick followed by endTick: startTick stores the start time
 * and may re-count entities, and endTick measures the elapsed time, adds it to the history and
 * refreshes memory and GC figures. tickCount is only incremented in endTick, and startTick uses it
 * to decide when to count entities. Section timing is separate and tracks one named section at a
 * time.
 */
package meteordevelopment.meteorclient.utils.performance;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Performance metrics tracking system.
 * 
 * Tracks:
 * - Tick time
 * - Memory usage
 * - GC pressure
 * - Entity counts
 * - Module section timings
 */
public class PerformanceMetrics {
    /**
     * The constructor is private, so this is the only instance, and its fields are not
     * synchronized.
     */
    public static final PerformanceMetrics INSTANCE = new PerformanceMetrics();

    // Tick timing
    private long tickStartTime;
    private long lastTickTime;
    private long avgTickTime;
    private long maxTickTime;
    /**
     * Long.MAX_VALUE means no tick has been recorded yet; getMinTickMs reports 0 in that case.
     */
    private long minTickTime = Long.MAX_VALUE;
    /**
     * Ring buffer holding the last 100 tick durations in nanoseconds, written at tickHistoryIndex.
     */
    private final long[] tickHistory = new long[100];
    private int tickHistoryIndex = 0;
    private int tickCount = 0;

    // Memory tracking
    private final MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
    private final List<GarbageCollectorMXBean> gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
    private long lastGcCount;
    private long lastGcTime;
    private long gcCountDelta;
    private long gcTimeDelta;
    private long lastMemoryUsed;
    /**
     * Holds the last positive heap growth between two endTick calls; when the heap shrinks or
     * stays flat, the previous value is kept.
     */
    private long allocationRate; // bytes/tick

    // Entity tracking
    private int entityCount;
    private int playerCount;
    private static final int ENTITY_COUNT_INTERVAL = 20; // Update every second

    // Section timing (for profiling specific code sections)
    private long sectionStartTime;
    private String currentSection;
    private long lastSectionTime;
    private String lastSectionName;

    private PerformanceMetrics() {
        // Initialize GC baseline
        updateGcBaseline();
    }

    /**
     * Called at the start of each tick.
     */
    public void startTick() {
        tickStartTime = System.nanoTime();

        // Update entity count periodically
        if (HuntressClient.mc.level != null && tickCount % ENTITY_COUNT_INTERVAL == 0) {
            entityCount = 0;
            playerCount = 0;
            for (Entity entity : HuntressClient.mc.level.entitiesForRendering()) {
                entityCount++;
                if (entity instanceof Player) {
                    playerCount++;
                }
            }
        }
    }

    /**
     * Called at the end of each tick.
     */
    public void endTick() {
        long endTime = System.nanoTime();
        lastTickTime = endTime - tickStartTime;

        // Update history
        tickHistory[tickHistoryIndex] = lastTickTime;
        tickHistoryIndex = (tickHistoryIndex + 1) % tickHistory.length;

        // Update stats
        tickCount++;
        if (lastTickTime > maxTickTime) maxTickTime = lastTickTime;
        if (lastTickTime < minTickTime) minTickTime = lastTickTime;

        // Calculate average
        long sum = 0;
        // Until the buffer fills, only the first tickCount slots hold data; after 3 ticks, slots 0
        // to 2 are averaged. count is at least 1 because tickCount was just incremented.
        int count = Math.min(tickCount, tickHistory.length);
        for (int i = 0; i < count; i++) {
            sum += tickHistory[i];
        }
        avgTickTime = sum / count;

        // Update memory stats
        updateMemoryStats();
        updateGcStats();
    }

    private void updateMemoryStats() {
        long currentMemory = memoryBean.getHeapMemoryUsage().getUsed();
        // The first call only records a baseline, because lastMemoryUsed starts at 0.
        if (lastMemoryUsed > 0) {
            long delta = currentMemory - lastMemoryUsed;
            if (delta > 0) {
                allocationRate = delta;
            }
        }
        lastMemoryUsed = currentMemory;
    }

    /**
     * Sums counts and times over all collectors so that later deltas are measured from this point;
     * it runs at construction and on reset.
     */
    private void updateGcBaseline() {
        lastGcCount = 0;
        lastGcTime = 0;
        for (GarbageCollectorMXBean gc : gcBeans) {
            lastGcCount += gc.getCollectionCount();
            lastGcTime += gc.getCollectionTime();
        }
    }

    /**
     * The deltas cover the time since the previous endTick, or since the last baseline.
     */
    private void updateGcStats() {
        long currentCount = 0;
        long currentTime = 0;
        for (GarbageCollectorMXBean gc : gcBeans) {
            currentCount += gc.getCollectionCount();
            currentTime += gc.getCollectionTime();
        }

        gcCountDelta = currentCount - lastGcCount;
        gcTimeDelta = currentTime - lastGcTime;

        lastGcCount = currentCount;
        lastGcTime = currentTime;
    }

    // ==================== Section Profiling ====================

    /**
     * Starts timing a section of code.
     * Call endSection() when done.
     */
    public void startSection(String name) {
        sectionStartTime = System.nanoTime();
        currentSection = name;
    }

    /**
     * Ends the current section timing.
     */
    public void endSection() {
        // Calling endSection without a running section does nothing, and a second startSection
        // overwrites the first section's start time.
        if (currentSection != null) {
            lastSectionTime = System.nanoTime() - sectionStartTime;
            lastSectionName = currentSection;
            currentSection = null;
        }
    }

    // ==================== Getters ====================

    public void reset() {
        // tickHistory is left as it is; the average still only reads the slots rewritten after the
        // reset, because count grows with the new tickCount.
        tickCount = 0;
        maxTickTime = 0;
        minTickTime = Long.MAX_VALUE;
        avgTickTime = 0;
        tickHistoryIndex = 0;
        updateGcBaseline();
    }

    public double getLastTickMs() {
        return lastTickTime / 1_000_000.0;
    }

    public double getAvgTickMs() {
        return avgTickTime / 1_000_000.0;
    }

    public double getMaxTickMs() {
        return maxTickTime / 1_000_000.0;
    }

    public double getMinTickMs() {
        return minTickTime == Long.MAX_VALUE ? 0 : minTickTime / 1_000_000.0;
    }

    public double getMemoryUsedMb() {
        return memoryBean.getHeapMemoryUsage().getUsed() / (1024.0 * 1024.0);
    }

    public double getMemoryMaxMb() {
        return memoryBean.getHeapMemoryUsage().getMax() / (1024.0 * 1024.0);
    }

    public double getAllocationRateMbPerSec() {
        // Assumes 20 ticks per second; for example, 1 MiB of growth per tick is reported as 20
        // MB/s.
        return (allocationRate * 20.0) / (1024.0 * 1024.0); // bytes/tick -> MB/sec
    }

    public long getGcCountDelta() {
        return gcCountDelta;
    }

    public long getGcTimeDeltaMs() {
        // GarbageCollectorMXBean reports collection time in milliseconds, so no conversion is
        // needed.
        return gcTimeDelta;
    }

    public int getEntityCount() {
        return entityCount;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public String getLastSectionName() {
        return lastSectionName;
    }

    public double getLastSectionUs() {
        // For example, 2,500 ns is reported as 2.5 µs.
        return lastSectionTime / 1000.0; // nanoseconds to microseconds
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean hadGcThisTick() {
        return gcCountDelta > 0;
    }

    /**
     * Gets a summary string for HUD display.
     */
    public String getSummary() {
        // The entity count shown here is the sample taken every 20 ticks, not a live count.
        return String.format(
            "Tick: %.2fms (avg: %.2f, max: %.2f) | Mem: %.0f/%.0f MB | Alloc: %.1f MB/s | Entities: %d",
            getLastTickMs(), getAvgTickMs(), getMaxTickMs(),
            getMemoryUsedMb(), getMemoryMaxMb(),
            getAllocationRateMbPerSec(),
            entityCount
        );
    }
}
