// Stand-in for the mod's event bus library (not the real one): a small reflective event bus.
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rules of this bus:
 * - Handlers are methods annotated {@link EventHandler} with exactly one parameter; any visibility (made accessible).
 *   {@link #subscribe(Object)} takes the instance methods of the object's class and its superclasses,
 *   {@link #subscribe(Class)} the static methods of that class.
 * - An event goes only to handlers whose parameter type is the event's exact class (no supertypes).
 * - Handlers run highest priority first; equal priorities run in subscription order.
 * - Cancelling an {@link ICancellable} does not stop delivery: every handler still runs, and the poster checks
 *   {@code isCancelled()} on the returned event.
 * - A handler's exception propagates out of {@link #post(Object)}.
 * - Handler lists are copy-on-write: posting (client thread) is safe while other threads subscribe or unsubscribe.
 */
public class EventBus implements IEventBus {
    private record Listener(Object target, Class<?> owner, Method method, int priority) {
        void invoke(Object event) {
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) throw r;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Map<Class<?>, List<Listener>> listeners = new ConcurrentHashMap<>();
    private final Set<Object> subscribed = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void subscribe(Object listener) {
        if (listener instanceof Class<?> klass) {
            subscribe(klass);
            return;
        }
        List<Listener> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || !isHandler(m)) continue;
                // an overriding handler is called virtually once, not once per declaration
                if (!Modifier.isPrivate(m.getModifiers()) && !seen.add(m.getName() + m.getParameterTypes()[0].getName())) continue;
                found.add(listener(listener, c, m));
            }
        }
        add(listener, found);
    }

    @Override
    public void subscribe(Class<?> klass) {
        List<Listener> found = new ArrayList<>();
        for (Method m : klass.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && isHandler(m)) found.add(listener(null, klass, m));
        }
        add(klass, found);
    }

    @Override
    public synchronized void unsubscribe(Object listener) {
        if (!subscribed.remove(listener)) return;
        boolean isClass = listener instanceof Class<?>;
        for (List<Listener> list : listeners.values()) {
            list.removeIf(l -> isClass ? l.target == null && l.owner == listener : l.target == listener);
        }
    }

    @Override
    public void unsubscribe(Class<?> klass) {
        unsubscribe((Object) klass);
    }

    @Override
    public <T> T post(T event) {
        List<Listener> list = listeners.get(event.getClass());
        if (list != null) {
            for (Listener l : list) l.invoke(event);
        }
        return event;
    }

    private synchronized void add(Object key, List<Listener> found) {
        if (!subscribed.add(key)) return;
        for (Listener l : found) {
            List<Listener> list = listeners.computeIfAbsent(l.method.getParameterTypes()[0], k -> new CopyOnWriteArrayList<>());
            int i = 0;
            while (i < list.size() && list.get(i).priority >= l.priority) i++;
            list.add(i, l);
        }
    }

    private static boolean isHandler(Method m) {
        return m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1;
    }

    private static Listener listener(Object target, Class<?> owner, Method m) {
        m.setAccessible(true);
        return new Listener(target, owner, m, m.getAnnotation(EventHandler.class).priority());
    }
}
