package meteordevelopment.meteorclient.utils.combat;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.PreInit;
import meteordevelopment.orbit.EventHandler;

/**
 * Combat-actions arbiter - resolves the "who gets to act this tick" problem so
 * combat modules can queue their intent and let the arbiter pick the highest-priority
 * winner.
 *
 * <p>It is an opt-in helper modules can call from <code>onTick</code> via {@link #request}.
 * When two or more modules request actions in the same tick, only the highest-priority
 * one runs.
 */
public final class CombatArbiter {
    private CombatArbiter() {}

    /** Categories of combat action that can conflict. Higher {@code priority} wins. */
    public enum Action {
        /**
         * These numbers are only defaults. The explicit-priority request can override them, and
         * the higher value wins.
         */
        SURROUND_PLACE(100),
        BURROW_BREAK(95),
        CRYSTAL_BREAK(90),
        OBBY_TRAP(80),
        ANCHOR_BREAK(70),
        ANCHOR_PLACE(60),
        CRYSTAL_PLACE(50),
        BED_BREAK(45),
        BED_PLACE(40),
        KILLAURA_ATTACK(30);

        public final int defaultPriority;
        Action(int defaultPriority) { this.defaultPriority = defaultPriority; }
    }

    public record Request(Action action, int priority, Runnable run, String source) {}

    /**
     * Requests are collected during the tick and emptied at TickEvent.Post. The plain list has no
     * locking, so requests and the flush are expected on the same thread.
     */
    private static final List<Request> PENDING = new ArrayList<>();

    /** Wire into the event bus so flush happens at TickEvent.Post. */
    @PreInit
    public static void init() {
        HuntressClient.EVENT_BUS.subscribe(CombatArbiter.class);
    }

    /**
     * Queue a combat action with its default priority.
     * Only the highest-priority request of the tick runs, at TickEvent.Post.
     */
    public static void request(Action action, Runnable run, String source) {
        request(action, action.defaultPriority, run, source);
    }

    /** Queue a combat action with an explicit {@code priority}. */
    public static void request(Action action, int priority, Runnable run, String source) {
        // A null runnable is dropped and never competes.
        if (run == null) return;
        PENDING.add(new Request(action, priority, run, source));
    }

    @EventHandler
    private static void onTickPost(TickEvent.Post event) {
        if (PENDING.isEmpty()) return;

        // Execute only the highest-priority request; the first one wins ties.
        Request winner = null;
        for (Request r : PENDING) {
            // Strict greater-than keeps the earliest request on a tie. For example, of two
            // priority-50 requests, the first one queued runs.
            if (winner == null || r.priority > winner.priority) winner = r;
        }
        // The list is cleared before the winner runs. Losing requests are discarded, not carried
        // over, and any request queued from inside the winner lands in the next tick's batch.
        PENDING.clear();
        if (winner != null) {
            // Any Throwable is swallowed without logging, so a failing action cannot break the
            // tick handler.
            try { winner.run.run(); } catch (Throwable t) { /* swallow */ }
        }
    }

    /** Current winning action category, or null if no request was queued. Useful for debug UI. */
    public static Action currentWinner() {
        // This makes the same pick as onTickPost, but only before the Post flush. After the flush
        // the list is empty and this returns null.
        if (PENDING.isEmpty()) return null;
        Request best = null;
        for (Request r : PENDING) {
            if (best == null || r.priority > best.priority) best = r;
        }
        return best == null ? null : best.action;
    }

    /** Drop all pending requests - useful at module enable/disable. */
    public static void clear() {
        PENDING.clear();
    }

    public static int pendingCount() { return PENDING.size(); }
}
