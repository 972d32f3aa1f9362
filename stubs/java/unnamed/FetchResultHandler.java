// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

/**
 * Activates fetched values; completes with whether any were activated.
 */
public final class FetchResultHandler implements Continuation {

    public final RemoteConfigCore core;

    public FetchResultHandler(RemoteConfigCore core) {
        this.core = core;
    }

    @Override
    public Object then(Task task) {
        ConfigContainer fetched = (ConfigContainer) task.getResult();
        if (fetched == null) {
            return Boolean.FALSE;
        }
        core.valueReader.activeCache.setDefaults(fetched);
        return Boolean.TRUE;
    }
}
