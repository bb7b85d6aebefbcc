package meteordevelopment.meteorclient.systems.modules.misc;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Categories;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.performance.DamageCache;
import meteordevelopment.meteorclient.utils.performance.EntityCache;
import meteordevelopment.meteorclient.utils.performance.MainThreadQueue;
import meteordevelopment.meteorclient.utils.performance.PerformanceMetrics;
import meteordevelopment.orbit.EventHandler;
import meteordevelopment.orbit.EventPriority;

public class PerformanceMonitor extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgCaching = settings.createGroup("Caching");

    private final Setting<Boolean> logToChat = sgGeneral.add(new BoolSetting.Builder()
        .name("log-to-chat")
        .description("Log performance warnings to chat.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> enableEntityCache = sgCaching.add(new BoolSetting.Builder()
        .name("entity-cache")
        .description("Enable shared entity cache to reduce redundant iteration.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> enableDamageCache = sgCaching.add(new BoolSetting.Builder()
        .name("damage-cache")
        .description("Enable damage calculation caching.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> logInterval = sgGeneral.add(new IntSetting.Builder()
        .name("log-interval")
        .description("Ticks between performance log messages.")
        .defaultValue(200)
        .min(20)
        .sliderRange(20, 1000)
        .visible(logToChat::get)
        .build()
    );

    private int logTimer = 0;

    private final SettingGroup sgAlerts = settings.createGroup("Alerts");

    private final Setting<Boolean> tickAlert = sgAlerts.add(new BoolSetting.Builder()
        .name("tick-alert")
        .description("Alert when tick time exceeds threshold.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> tickThreshold = sgAlerts.add(new DoubleSetting.Builder()
        .name("tick-threshold")
        .description("Tick time threshold in milliseconds.")
        .defaultValue(25.0)
        .min(1.0)
        .sliderRange(1.0, 50.0)
        .visible(tickAlert::get)
        .build()
    );

    private final Setting<Boolean> gcAlert = sgAlerts.add(new BoolSetting.Builder()
        .name("gc-alert")
        .description("Alert when GC pause exceeds threshold.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> gcThreshold = sgAlerts.add(new IntSetting.Builder()
        .name("gc-threshold")
        .description("GC pause threshold in milliseconds.")
        .defaultValue(50)
        .min(1)
        .sliderRange(1, 100)
        .visible(gcAlert::get)
        .build()
    );

    private final Setting<Boolean> memoryAlert = sgAlerts.add(new BoolSetting.Builder()
        .name("memory-alert")
        .description("Alert when memory usage exceeds threshold.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Integer> memoryThreshold = sgAlerts.add(new IntSetting.Builder()
        .name("memory-threshold")
        .description("Memory usage threshold in percent.")
        .defaultValue(90)
        .min(50)
        .sliderRange(50, 99)
        .visible(memoryAlert::get)
        .build()
    );

    private int ticksSinceLastAlert = 0;
    private static final int ALERT_COOLDOWN = 100; // 5 seconds

    public PerformanceMonitor() {
        super(Categories.Misc, "performance-monitor", "Monitors and displays performance metrics.");
    }

    @Override
    public void onActivate() {
        PerformanceMetrics.INSTANCE.reset();
        logTimer = 0;
        ticksSinceLastAlert = ALERT_COOLDOWN;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onTickPre(TickEvent.Pre event) {
        PerformanceMetrics.INSTANCE.startTick();

        if (enableEntityCache.get()) {
            EntityCache.update();
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    private void onTickPost(TickEvent.Post event) {
        PerformanceMetrics.INSTANCE.endTick();

        // Process any pending tasks from async threads
        if (MainThreadQueue.hasPendingTasks()) {
            MainThreadQueue.processTasks();
        }

        if (logToChat.get()) {
            logTimer++;
            if (logTimer >= logInterval.get()) {
                logTimer = 0;
                info(PerformanceMetrics.INSTANCE.getSummary());
            }
        }

        // Check for alerts
        ticksSinceLastAlert++;
        if (ticksSinceLastAlert < ALERT_COOLDOWN) return;

        PerformanceMetrics metrics = PerformanceMetrics.INSTANCE;

        if (tickAlert.get() && metrics.getLastTickMs() > tickThreshold.get()) {
            warning("High tick time: %.2fms (threshold: %.1fms)", metrics.getLastTickMs(), tickThreshold.get());
            ticksSinceLastAlert = 0;
        }

        else if (gcAlert.get() && metrics.getGcTimeDeltaMs() > gcThreshold.get()) {
            warning("GC pause: %dms (threshold: %dms)", metrics.getGcTimeDeltaMs(), gcThreshold.get());
            ticksSinceLastAlert = 0;
        }

        else if (memoryAlert.get()) {
            double memPercent = (metrics.getMemoryUsedMb() / metrics.getMemoryMaxMb()) * 100.0;
            if (memPercent > memoryThreshold.get()) {
                warning("High memory usage: %.0f%% (threshold: %d%%)", memPercent, memoryThreshold.get());
                ticksSinceLastAlert = 0;
            }
        }
    }

    @Override
    public void onDeactivate() {
        EntityCache.clear();
        DamageCache.clearAll();
        MainThreadQueue.clear();
    }

    /**
     * Gets the performance metrics instance.
     */
    public PerformanceMetrics getMetrics() {
        return PerformanceMetrics.INSTANCE;
    }

    /**
     * Checks if entity caching is enabled.
     */
    public boolean isEntityCacheEnabled() {
        return isActive() && enableEntityCache.get();
    }

    /**
     * Checks if damage caching is enabled.
     */
    public boolean isDamageCacheEnabled() {
        return isActive() && enableDamageCache.get();
    }
}
