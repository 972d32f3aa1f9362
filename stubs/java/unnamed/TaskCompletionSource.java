package unnamed;

/**
 * Stand-in for Play Services' TaskCompletionSource as TaskRunner kind 9 completes it (not the
 * listener entry TaskCompletion of the task layer).
 */
public class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object value) {
        task.setResult(value);
    }
}
