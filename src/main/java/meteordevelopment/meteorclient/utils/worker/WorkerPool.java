/*
 * Holds one scheduled thread pool, built once when the class loads, and hands that same instance
 * to every caller of get.
 */
package meteordevelopment.meteorclient.utils.worker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client's shared background pool: daemon threads, so it never keeps the game from exiting.
 */
public final class WorkerPool {
    private static final ScheduledExecutorService POOL;

    static {
        AtomicInteger n = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "Huntress-Worker-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // The thread count is processors minus one, kept within 2..4. For example, 8 cores give 4
        // threads and 2 cores give 2.
        int threads = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors() - 1));
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(threads, factory);
        // Cancelled delayed tasks leave the queue at once instead of sitting there until their
        // delay runs out.
        executor.setRemoveOnCancelPolicy(true);
        // Wrapping the executor means callers cannot cast it back and change the pool's settings.
        POOL = Executors.unconfigurableScheduledExecutorService(executor);
    }

    private WorkerPool() {}

    public static ScheduledExecutorService get() {
        return POOL;
    }
}
