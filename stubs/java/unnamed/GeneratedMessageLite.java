package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for protobuf-lite's message base as StatusMessage and ToggleSettings use it: s(int)
 * answers the operation codes (5 new builder, 6 default instance), o registers a default instance.
 */
public abstract class GeneratedMessageLite {
    public static final ConcurrentHashMap DEFAULT_INSTANCES = new ConcurrentHashMap();

    public abstract Object s(int operation);

    public final Object j() {
        return s(5);
    }

    public static void o(Class type, GeneratedMessageLite defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }
}
