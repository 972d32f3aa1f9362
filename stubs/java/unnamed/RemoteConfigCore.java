// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * The parts of one remote config instance: fetched, active and default values, kept in memory.
 */
public final class RemoteConfigCore {

    public final Context context;

    public final Executor executor = CallbackExecutors.direct;

    public final ConfigFetcher fetcher;

    public final ConfigValueReader valueReader;

    /** The defaults. */
    public final PreferenceStore storage = new PreferenceStore();

    public RemoteConfigCore(Context context) {
        this.context = context;
        fetcher = new ConfigFetcher(new SettingsStore(context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)));
        valueReader = new ConfigValueReader(new PreferenceStore(), storage);
    }
}
