// Stand-in for the executors of Google Play Services' task library (not served here).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /**
     * Posts each runnable to the main looper.
     */
    public static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    private TaskExecutors() {
    }
}
