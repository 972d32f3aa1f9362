// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.util.Log;

import java.util.HashMap;

/**
 * The fetch step. With no server there is nothing to fetch: it completes with what the fetched
 * store already holds.
 */
public final class SnapshotCallback implements Continuation {

    public final ConfigFetcher fetcher;

    public final long minimumFetchInterval;

    public final HashMap headers;

    public SnapshotCallback(ConfigFetcher fetcher, long minimumFetchInterval, HashMap headers) {
        this.fetcher = fetcher;
        this.minimumFetchInterval = minimumFetchInterval;
        this.headers = headers;
    }

    @Override
    public Object then(Task task) {
        Log.d("FirebaseRemoteConfig", "no server; nothing fetched");
        TaskImpl fetched = new TaskImpl();
        fetched.setResult(fetcher.preferenceStore.getCachedContainer());
        return fetched;
    }
}
