// Stand-in for the task implementation of Google Play Services' task library (not served here).
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * A task completed once by setResult or setException. Entries added to listenerQueue run at the
 * next flushIfComplete after completion; completing flushes too.
 */
public final class TaskImpl extends Task {
    public final Queue<TaskCompletion> listenerQueue = new ConcurrentLinkedQueue<TaskCompletion>();
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;

    public void setResult(Object result) {
        synchronized (lock) {
            checkNotComplete();
            this.result = result;
            complete = true;
        }
        flushIfComplete();
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            checkNotComplete();
            this.exception = exception;
            complete = true;
        }
        flushIfComplete();
    }

    /**
     * setException under the name TaskRunner's TaskCompletionSource path calls.
     */
    public void fail(Exception exception) {
        setException(exception);
    }

    private void checkNotComplete() {
        if (complete) {
            // Completing twice throws a plain IllegalStateException in this stub, where Play
            // Services throws DuplicateTaskCompletionException, a subclass of it.
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * Hands the completed task to every queued entry, in the order they were added.
     */
    public void flushIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        TaskCompletion completion;
        while ((completion = listenerQueue.poll()) != null) {
            completion.onComplete(this);
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // This stub has no cancelled state, so success means only completed without an
            // exception, while Play Services also requires the task not to be cancelled.
            return complete && exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // This stub wraps a failure in a plain RuntimeException, where Play Services
                // throws RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TaskImpl continueWith(Executor executor, Continuation continuation) {
        return chain(executor, continuation, false);
    }

    /**
     * Like continueWith, for a continuation that returns a Task: the returned task completes as
     * that task does.
     */
    public TaskImpl continueWithExecutor(Executor executor, Continuation continuation) {
        return chain(executor, continuation, true);
    }

    private TaskImpl chain(final Executor executor, final Continuation continuation, final boolean returnsTask) {
        final TaskImpl next = new TaskImpl();
        listenerQueue.add(new TaskCompletion() {
            @Override
            public void onComplete(final Task task) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Object value;
                        try {
                            value = continuation.then(task);
                        } catch (Exception e) {
                            next.setException(e);
                            return;
                        }
                        if (!returnsTask) {
                            next.setResult(value);
                        } else if (value == null) {
                            next.setException(new NullPointerException("Continuation returned null"));
                        } else {
                            TaskImpl inner = (TaskImpl) value;
                            inner.listenerQueue.add(new TaskCompletion() {
                                @Override
                                public void onComplete(Task done) {
                                    if (done.isSuccessful()) {
                                        next.setResult(done.getResult());
                                    } else {
                                        next.setException(done.getException());
                                    }
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            inner.flushIfComplete();
                        }
                    }
                });
            }

            @Override
            public void cancel() {
            }
        });
        flushIfComplete();
        return next;
    }
}
