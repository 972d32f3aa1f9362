// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Fetch settings, headers and the store of fetched values.
 */
public final class ConfigFetcher {

    public final SettingsStore settingsStore;

    public final Map<String, String> customHeaders = new HashMap<>();

    /** Fetched values; stays empty, since there is no server. */
    public final PreferenceStore preferenceStore = new PreferenceStore();

    public final Executor executor = CallbackExecutors.direct;

    public ConfigFetcher(SettingsStore settingsStore) {
        this.settingsStore = settingsStore;
    }
}
