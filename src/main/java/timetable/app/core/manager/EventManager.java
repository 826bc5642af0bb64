/*
 * A single process-wide instance collects subscribers in a synchronized set backed by a
 * WeakHashMap. Registering an equal object twice keeps one entry, and an entry goes once nothing
 * else refers to its subscriber.
 */
package timetable.app.core.manager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the registered subscribers, weakly so that a finished activity can go.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    private final Set<Object> subscribers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }
}
