// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.content.Context;

/**
 * The remote config instance of the running application.
 */
public final class AppContext {

    private static AppContext instance;

    public final RemoteConfigCore core;

    private AppContext(Context context) {
        core = new RemoteConfigCore(context);
    }

    /**
     * The instance of the running application, whose context the platform's ActivityThread
     * gives (the real library takes it from its init provider).
     */
    public static synchronized AppContext getInstance() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        if (instance == null || instance.core.context != context) {
            instance = new AppContext(context);
        }
        return instance;
    }

    /**
     * The active value, else the default, else false.
     */
    public boolean getBoolean(String key) {
        ConfigValueReader reader = core.valueReader;
        String value = ConfigValueReader.readString(reader.activeCache, key);
        if (value == null) {
            value = ConfigValueReader.readString(reader.defaultsCache, key);
        }
        if (value == null) {
            ConfigValueReader.logMissingValue(key, "Boolean");
            return false;
        }
        return Boolean.parseBoolean(value);
    }
}
