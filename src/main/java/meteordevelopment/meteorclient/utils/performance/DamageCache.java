package meteordevelopment.meteorclient.utils.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Short-lived cache of crystal damage results. An entry lives for one client tick (50 ms) and is
 * also dropped when the entity has moved since it was computed. Thread-safe: the async target
 * calculator computes damage off the client thread.
 */
public final class DamageCache {
    private static final long TTL_MS = 50;
    private static final Map<Key, Entry> CRYSTAL = new ConcurrentHashMap<>();

    private DamageCache() {}

    private record Key(int entityId, double x, double y, double z) {}

    private record Entry(float value, double ex, double ey, double ez, long time) {}

    public static float getCrystal(Entity target, Vec3 pos, Supplier<Float> compute) {
        Key key = new Key(target.getId(), pos.x, pos.y, pos.z);
        long now = System.currentTimeMillis();
        Entry e = CRYSTAL.get(key);
        if (e != null && now - e.time <= TTL_MS && e.ex == target.getX() && e.ey == target.getY() && e.ez == target.getZ()) {
            return e.value;
        }
        float value = compute.get();
        if (CRYSTAL.size() > 4096) CRYSTAL.clear();
        CRYSTAL.put(key, new Entry(value, target.getX(), target.getY(), target.getZ(), now));
        return value;
    }

    public static int size() {
        return CRYSTAL.size();
    }

    public static void clearAll() {
        CRYSTAL.clear();
    }
}
