// Stand-in for the complete-listener entry of Google Play Services' task library (not served
// here), the twin of SuccessListenerCompletion.
package unnamed;

import java.util.concurrent.Executor;

/**
 * Calls the listener with the task, on the executor, when the task completes, successfully or
 * not, unless the entry was cancelled first.
 */
public final class TaskCompletionListener implements TaskCompletion {
    private final Executor executor;
    private OnCompleteListener listener;

    public TaskCompletionListener(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OnCompleteListener target;
                synchronized (TaskCompletionListener.this) {
                    target = listener;
                }
                if (target != null) {
                    target.onComplete(task);
                }
            }
        });
    }

    @Override
    public synchronized void cancel() {
        listener = null;
    }
}
