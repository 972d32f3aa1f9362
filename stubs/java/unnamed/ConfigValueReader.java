// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.util.Log;

import org.json.JSONException;

/**
 * Reads values from the active store, then from the defaults.
 */
public final class ConfigValueReader {

    public final PreferenceStore activeCache;

    public final PreferenceStore defaultsCache;

    public ConfigValueReader(PreferenceStore activeCache, PreferenceStore defaultsCache) {
        this.activeCache = activeCache;
        this.defaultsCache = defaultsCache;
    }

    /**
     * The key's value in the store, or null when the store holds none.
     */
    public static String readString(PreferenceStore store, String key) {
        ConfigContainer container = store.getCachedContainer();
        if (container == null || !container.configs.has(key)) {
            return null;
        }
        try {
            return container.configs.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Tells listeners of active values which one was read; this app registers none.
     */
    public void notifyListeners(String key, ConfigContainer container) {
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No " + type + " value for key " + key);
    }
}
