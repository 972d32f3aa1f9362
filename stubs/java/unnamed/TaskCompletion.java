// Stand-in for the completion-listener entries of Google Play Services' task library (not served
// here): what TaskImpl.listenerQueue holds and ActivityListenerRegistry cancels.
package unnamed;

public interface TaskCompletion {
    /**
     * Called once, on the completing thread, after the task has a result or an exception.
     */
    void onComplete(Task task);

    /**
     * After this the entry reports nothing more.
     */
    void cancel();
}
