// Stand-in for the Task of Google Play Services' task library (not served here); the fused
// location client and the remote-config stand-ins return it.
package unnamed;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous call; TaskImpl is the only implementation.
 */
public abstract class Task {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Throws IllegalStateException while the task runs, and a RuntimeException around the
     * failure when it failed.
     */
    public abstract Object getResult();

    public abstract Exception getException();

    /**
     * Runs the continuation on the executor once this task completes, successfully or not; the
     * returned task completes with the continuation's value or exception.
     */
    public abstract Task continueWith(Executor executor, Continuation continuation);
}
