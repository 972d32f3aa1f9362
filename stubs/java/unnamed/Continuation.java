// Stand-in for the Continuation of Google Play Services' task library (not served here).
package unnamed;

/**
 * Turns a completed task into the next step's value (continueWith) or into the next task
 * (TaskImpl.continueWithExecutor).
 */
public interface Continuation {
    Object then(Task task) throws Exception;
}
