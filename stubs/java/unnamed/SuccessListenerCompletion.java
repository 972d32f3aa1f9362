// Stand-in for the success-listener entry of Google Play Services' task library (not served here).
package unnamed;

import java.util.concurrent.Executor;

/**
 * Calls the listener with the result, on the executor, when the task succeeded and the entry was
 * not cancelled first.
 */
public final class SuccessListenerCompletion implements TaskCompletion {
    private final Executor executor;
    private OnSuccessListener listener;

    public SuccessListenerCompletion(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Task task) {
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OnSuccessListener target;
                synchronized (SuccessListenerCompletion.this) {
                    target = listener;
                }
                if (target != null) {
                    target.onSuccess(task.getResult());
                }
            }
        });
    }

    @Override
    public synchronized void cancel() {
        listener = null;
    }
}
