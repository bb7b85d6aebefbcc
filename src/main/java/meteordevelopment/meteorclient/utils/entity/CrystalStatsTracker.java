/*
 * Keeps a rolling window of records for end crystals that appear within 6 blocks of the local
 * player, and turns them into hit and break percentages. A spawn event adds a Record both to the
 * ordered window and to a live map keyed by entity id. markLocalBreakAttempt flags a record as
 * broken only while it is still in the live map. The removal event takes it out of that map and
 * flags a hit when another player is within 6 blocks of its spawn position. The single instance
 * subscribes itself to the event bus when get() first creates it, so nothing is recorded before
 * that call.
 */
package meteordevelopment.meteorclient.utils.entity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;
import meteordevelopment.meteorclient.events.entity.EntityAddedEvent;
import meteordevelopment.meteorclient.events.entity.EntityRemovedEvent;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;

/**
 * Rolling stats for crystals spawned near the local player. Breaks are marked
 * by the caller; hits are inferred when the crystal is removed.
 */
public final class CrystalStatsTracker {
    private static CrystalStatsTracker INSTANCE;

    public static CrystalStatsTracker get() {
        if (INSTANCE == null) INSTANCE = new CrystalStatsTracker();
        return INSTANCE;
    }

    private static final int DEFAULT_CAPACITY = 200;
    private static final double OURS_RANGE = 6.0;
    private static final double BLAST_RANGE = 6.0;

    private final Deque<Record> records = new ArrayDeque<>();
    private final Map<Integer, Record> live = new HashMap<>();
    private int capacity = DEFAULT_CAPACITY;

    private CrystalStatsTracker() {
        HuntressClient.EVENT_BUS.subscribe(this);
    }

    public void setCapacity(int newCapacity) {
        // Values below 1 become 1, and shrinking evicts the oldest records immediately.
        capacity = Math.max(1, newCapacity);
        trimToCapacity();
    }

    public int total() {
        return records.size();
    }

    public int hits() {
        int n = 0;
        for (Record r : records) if (r.didHit) n++;
        return n;
    }

    public int breaks() {
        int n = 0;
        for (Record r : records) if (r.didBreak) n++;
        return n;
    }

    public double hitRate() {
        if (records.isEmpty()) return 0.0;
        // Percentage from 0 to 100 over the records currently kept; for example, 30 hits among 200
        // records gives 15.0. Each call rescans the whole window.
        return hits() * 100.0 / records.size();
    }

    public double breakRate() {
        if (records.isEmpty()) return 0.0;
        return breaks() * 100.0 / records.size();
    }

    /** Call this when an aura fires the attack packet for a crystal. */
    public void markLocalBreakAttempt(int entityId) {
        // Ids that are not in the live map are ignored without error, whether the crystal was
        // already removed, evicted or never tracked.
        Record r = live.get(entityId);
        if (r != null) r.didBreak = true;
    }

    public void clear() {
        records.clear();
        live.clear();
    }

    @EventHandler
    private void onSpawn(EntityAddedEvent event) {
        if (HuntressClient.mc.player == null || HuntressClient.mc.level == null) return;
        Entity e = event.entity;
        if (!(e instanceof EndCrystal)) return;
        // Only track crystals near the local player — our own.
        double dx = e.getX() - HuntressClient.mc.player.getX();
        double dy = e.getY() - HuntressClient.mc.player.getY();
        double dz = e.getZ() - HuntressClient.mc.player.getZ();
        double distSq = dx * dx + dy * dy + dz * dz;
        // Squared distances avoid a square root; a crystal exactly 6 blocks away is still tracked.
        if (distSq > OURS_RANGE * OURS_RANGE) return;

        Record r = new Record();
        r.entityId = e.getId();
        r.x = e.getX();
        r.y = e.getY();
        r.z = e.getZ();
        r.spawnedMs = System.currentTimeMillis();
        live.put(r.entityId, r);
        // Added before trimming, so when the window is full the oldest record is evicted to make
        // room for this one.
        records.add(r);
        trimToCapacity();
    }

    @EventHandler
    private void onRemove(EntityRemovedEvent event) {
        if (HuntressClient.mc.level == null) return;
        Entity e = event.entity;
        if (!(e instanceof EndCrystal)) return;
        // Taking the record out of the live map means later break marks or a repeated removal
        // event for the same id no longer touch it.
        Record r = live.remove(e.getId());
        if (r == null) return;
        r.removedMs = System.currentTimeMillis();
        // Crude heuristic: a hit is any non-self player standing within
        // BLAST_RANGE of the crystal position at removal time. We can't do a
        // cleaner damage check without knowing the target here.
        for (Player p : HuntressClient.mc.level.players()) {
            if (p == HuntressClient.mc.player) continue;
            // Distance is measured from the crystal's spawn position, not from where it was at
            // removal.
            double dx = p.getX() - r.x;
            double dy = p.getY() - r.y;
            double dz = p.getZ() - r.z;
            if (dx * dx + dy * dy + dz * dz <= BLAST_RANGE * BLAST_RANGE) {
                r.didHit = true;
                break;
            }
        }
    }

    private void trimToCapacity() {
        while (records.size() > capacity) {
            Record evicted = records.pollFirst();
            // A record never removed is still in the live map, so it is dropped from there too and
            // receives no further break marks or hit checks.
            if (evicted != null && evicted.removedMs <= 0) live.remove(evicted.entityId);
        }
    }

    private static class Record {
        int entityId;
        double x, y, z;
        long spawnedMs;
        /**
         * -1 means not yet removed; trimToCapacity relies on this to know whether a live map entry
         * still exists.
         */
        long removedMs = -1;
        boolean didBreak;
        boolean didHit;
    }
}
