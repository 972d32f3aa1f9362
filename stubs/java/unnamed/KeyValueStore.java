package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the key/value map that TaskRunner kind 5 writes a flag into.
 */
public class KeyValueStore {
    public final ConcurrentHashMap values = new ConcurrentHashMap();

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
