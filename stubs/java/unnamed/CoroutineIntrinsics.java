// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;

public final class CoroutineIntrinsics {

    public static void execute(Executor executor, Runnable runnable) {
        executor.execute(runnable);
    }

    public static void reportError(Object error) {
        Log.e("FirebaseRemoteConfig", "remote config error: " + error);
    }
}
