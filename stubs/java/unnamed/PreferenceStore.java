// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

/**
 * Holds one set of values (fetched, active or defaults) in memory.
 */
public final class PreferenceStore {

    private ConfigContainer container;

    public synchronized ConfigContainer getCachedContainer() {
        return container;
    }

    public TaskImpl setDefaults(ConfigContainer values) {
        synchronized (this) {
            container = values;
        }
        TaskImpl task = new TaskImpl();
        task.setResult(values);
        return task;
    }

    /**
     * Completes with what this store holds; a fetch never adds to it.
     */
    public TaskImpl fetchFromServer() {
        TaskImpl task = new TaskImpl();
        task.setResult(getCachedContainer());
        return task;
    }
}
