package unnamed;

/**
 * Stand-in for the Play Services task behind a TaskCompletionSource: completed once, by a result
 * or by fail.
 */
public class FailableTask {
    public boolean complete;
    public Object result;
    public Exception exception;

    public synchronized void setResult(Object value) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        result = value;
        complete = true;
    }

    public synchronized void fail(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        exception = e;
        complete = true;
    }
}
