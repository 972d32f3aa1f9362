// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.content.SharedPreferences;

/**
 * The fetch settings, such as minimum_fetch_interval_in_seconds.
 */
public final class SettingsStore {

    public final SharedPreferences preferences;

    public SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
