// Stand-in for the direct executor of Google Play Services' task library (not served here).
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackExecutors {
    /**
     * Runs each runnable at once on the calling thread.
     */
    public static final Executor direct = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };

    private CallbackExecutors() {
    }
}
