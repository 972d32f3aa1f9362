package unnamed;

import android.content.Context;

/**
 * Stand-in for the Play Services measurement service locator that AbstractAndroidBackend
 * implements.
 */
public interface RuntimeServices {

    TimeSource timeSource();

    ConfigSource config();

    TaskScheduler scheduler();

    Context context();

    DiagnosticLog diagnostics();
}
