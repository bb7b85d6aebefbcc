package meteordevelopment.meteorclient.utils.performance;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Main thread task queue system.
 *
 * Allows background threads to hand off code
 * to be executed on the main game thread.
 *
 * Features:
 * - Thread-safe task queuing
 * - Tick-based execution limits
 * - Value callbacks
 */
public class MainThreadQueue {
    private MainThreadQueue() {}

    /**
     * Any thread may offer while the main thread polls. Tasks run in FIFO order.
     */
    private static final Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Caps successful runs per processTasks call; anything left over waits for later calls.
     */
    private static final int MAX_TASKS_PER_TICK = 10;
    private static int tasksProcessed = 0;
    private static final AtomicInteger tasksEnqueued = new AtomicInteger();

    /**
     * Enqueues a task to be executed on the main thread.
     *
     * @param task The task to execute
     */
    public static void enqueue(Runnable task) {
        taskQueue.offer(task);
        tasksEnqueued.incrementAndGet();
    }

    /**
     * Enqueues a callback that receives the given value on the main thread.
     *
     * @param value The value to pass to the callback
     * @param callback The callback to receive the value
     * @param <T> The type of the callback value
     */
    public static <T> void enqueue(T value, Consumer<T> callback) {
        // The value is captured now, and the callback runs later on whichever thread calls
        // processTasks.
        taskQueue.offer(() -> callback.accept(value));
        tasksEnqueued.incrementAndGet();
    }

    /**
     * Processes enqueued tasks. Should be called once per tick.
     *
     * @return Number of tasks executed
     */
    public static int processTasks() {
        int processed = 0;

        // Tasks that throw an Exception are logged, dropped and not counted toward the cap, so one
        // call can poll more than 10 tasks. An Error aborts the loop and leaves the rest queued.
        while (processed < MAX_TASKS_PER_TICK) {
            Runnable task = taskQueue.poll();
            if (task == null) break;

            try {
                task.run();
                processed++;
                tasksProcessed++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return processed;
    }

    /**
     * Processes all pending tasks (use sparingly).
     *
     * @return Number of tasks executed
     */
    public static int processAllTasks() {
        int processed = 0;
        Runnable task;

        // Runs until the queue is empty, including tasks queued by tasks that run here. A task
        // that keeps re-queuing itself never lets this return.
        while ((task = taskQueue.poll()) != null) {
            try {
                task.run();
                processed++;
                tasksProcessed++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return processed;
    }

    /**
     * Checks if there are pending tasks.
     */
    public static boolean hasPendingTasks() {
        return !taskQueue.isEmpty();
    }

    /**
     * Gets the number of pending tasks.
     */
    public static int getPendingCount() {
        // ConcurrentLinkedQueue.size() walks the whole queue, and the count may already be stale
        // under concurrent offers.
        return taskQueue.size();
    }

    /**
     * Gets statistics.
     */
    public static int getTotalProcessed() {
        return tasksProcessed;
    }

    public static int getTotalEnqueued() {
        return tasksEnqueued.get();
    }

    /**
     * Clears the queue.
     */
    public static void clear() {
        // Leaves the statistics untouched, so enqueued minus processed no longer matches the
        // pending count.
        taskQueue.clear();
    }

    /**
     * Resets statistics.
     */
    public static void resetStats() {
        tasksProcessed = 0;
        tasksEnqueued.set(0);
    }

    /**
     * Gets a status string.
     */
    public static String getStats() {
        return String.format("MainThread: %d pending, %d/%d processed",
            getPendingCount(), tasksProcessed, tasksEnqueued.get());
    }
}
