package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for protobuf-lite's message base as StatusMessage and ToggleSettings use it:
 * dynamicMethod(int) answers the operation codes (5 new builder, 6 default instance),
 * registerDefaultInstance registers a default instance.
 */
public abstract class GeneratedMessageLite {
    public static final ConcurrentHashMap DEFAULT_INSTANCES = new ConcurrentHashMap();

    public abstract Object dynamicMethod(int operation);

    public final Object createBuilder() {
        return dynamicMethod(5);
    }

    public static void registerDefaultInstance(Class type, GeneratedMessageLite defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }
}
