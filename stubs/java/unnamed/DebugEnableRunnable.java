// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

/**
 * Developer mode for debuggable builds: no minimum interval between fetches.
 */
public final class DebugEnableRunnable implements Runnable {

    public final int kind;

    public final RemoteConfigCore core;

    public DebugEnableRunnable(int kind, RemoteConfigCore core) {
        this.kind = kind;
        this.core = core;
    }

    @Override
    public void run() {
        core.fetcher.settingsStore.preferences.edit().putLong("minimum_fetch_interval_in_seconds", 0).apply();
    }
}
