package unnamed;

/**
 * Stand-in for Guava's settable future as TaskRunner kind 7 completes it: a value or an exception,
 * set once.
 */
public class SettableResult {
    public boolean done;
    public Object value;
    public Throwable exception;

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        this.value = value;
        done = true;
        return true;
    }

    public synchronized boolean setException(Throwable throwable) {
        if (done) {
            return false;
        }
        exception = throwable;
        done = true;
        return true;
    }
}
