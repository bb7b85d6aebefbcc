/*
 * Keeps one instance per System class in a static map that remembers registration order, so
 * getAll, load, init and save all visit systems in the order they were added. load, init and save
 * each loop over a copy of the values, so a system added during the loop does not break it and is
 * not visited until the next call.
 */
package meteordevelopment.meteorclient.systems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import meteordevelopment.meteorclient.HuntressClient;

/**
 * Registry of the {@link System}s, in registration order.
 */
public class Systems {
    private static final Map<Class<?>, System<?>> systems = new LinkedHashMap<>();

    private Systems() {
    }

    public static <T extends System<?>> T add(T system) {
        // Keyed by the runtime class, so get needs that exact class. Adding a second instance of
        // the same class replaces the first but keeps the first one's place in the order.
        systems.put(system.getClass(), system);
        return system;
    }

    /** The registered system of this class, or null when it is not registered (yet). */
    @SuppressWarnings("unchecked")
    public static <T extends System<?>> T get(Class<T> klass) {
        return (T) systems.get(klass);
    }

    public static Collection<System<?>> getAll() {
        // A read-only view of the live map, so systems added later appear in it.
        return Collections.unmodifiableCollection(systems.values());
    }

    public static void load() {
        for (System<?> system : new ArrayList<>(systems.values())) {
            long start = java.lang.System.currentTimeMillis();
            system.load();
            HuntressClient.LOG.info("Loaded system '{}' in {} ms", system.getName(), java.lang.System.currentTimeMillis() - start);
        }
    }

    public static void init() {
        for (System<?> system : new ArrayList<>(systems.values())) system.init();
    }

    public static void save() {
        for (System<?> system : new ArrayList<>(systems.values())) system.save();
        HuntressClient.LOG.info("Saved {} systems", systems.size());
    }
}
