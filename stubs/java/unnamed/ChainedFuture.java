package unnamed;

/**
 * Stand-in for Guava's chained future completed by TaskRunner kinds 0 and 1: it settles once, with
 * a value, an exception or cancellation, and drops the source it waited on.
 */
public class ChainedFuture extends SettableResult {
    public Object pendingFuture;
    public boolean cancelled;

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (done) {
            return false;
        }
        cancelled = true;
        done = true;
        return true;
    }

    public synchronized void complete(PendingResult result) {
        pendingFuture = null;
        if (!done) {
            value = result;
            done = true;
        }
    }
}
