/*
 * A single Runnable type that carries out one of many small deferred actions, chosen by kind, with
 * target and argument cast to whatever that action needs. One run method handles completing
 * chained futures, serial queue hand-off, one-time provider wiring, thread setup, task completion,
 * view removal, job finishing, forwarding to MainActivity, transport upload and view tagging. A
 * kind and its two objects must match, because a mismatch shows up only as a ClassCastException
 * when run.
 */
package unnamed;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;
import com.ixvadex.MapsRuler3Library.MainActivity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Runnable whose action is selected by {@link #kind}.
 */
public final class TaskRunner implements Runnable {

    public final Object target;

    public final Object argument;

    /**
     * Selects the branch in run; values 0 to 16 have their own cases, and any other value tags
     * views.
     */
    public final int kind;

    /**
     * Creates a runner that completes {@code target} once {@code argument} is done.
     */
    public TaskRunner(ChainedFuture target, ListenableFuture argument, int kind) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunner(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                ChainedFuture future = (ChainedFuture) this.target;
                ListenableFuture source = (ListenableFuture) this.argument;

                try {
                    // A cancelled source clears pendingFuture and cancels the chained future
                    // without interrupting. Otherwise getDone is called only to see whether the
                    // source failed. Its value is discarded, an ExecutionException passes on its
                    // cause, and any other Throwable is passed as is.
                    if (source.isCancelled()) {
                        future.pendingFuture = null;
                        future.cancel(false);
                    } else {
                        try {
                            FutureValues.getDone(source);
                        } catch (ExecutionException e) {
                            future.setException(e.getCause());
                        } catch (Throwable t) {
                            future.setException(t);
                        }
                    }
                } finally {
                    // Sits in finally so the chained future is completed on every path, including
                    // cancellation and failure.
                    future.complete(null);
                }
                break;
            }
            case 1: {
                ((ChainedFuture) this.target).complete((PendingResult) this.argument);
                break;
            }
            case 2: {
                final SequentialRunner runner = (SequentialRunner) this.target;
                final Runnable runnable = (Runnable) this.argument;

                try {
                    runnable.run();
                    return;
                } finally {
                    // Runs in finally so the queue moves to its next task even when this task
                    // throws; the exception still propagates to the caller.
                    runner.scheduleNext();
                }
            }
            case 3: {
                final DeferredProvider deferred = (DeferredProvider) this.target;
                ValueProvider provider = (ValueProvider) this.argument;

                // Allows one provide call: once delegate is no longer the empty placeholder, a
                // second call reports an illegal state.
                if (deferred.delegate != DeferredProvider.EMPTY_PROVIDER) {
                    ComponentRegistrarDispatcher.illegalState("provide() can be called only once.");
                } else {
                    ProviderHandler handler;
                    // The pending handler is taken and cleared, and the delegate set, under the
                    // lock, so threads locking the same object see both changes together; the
                    // handler is called after the lock is released.
                    synchronized (deferred) {
                        handler = deferred.pendingHandler;
                        deferred.pendingHandler = null;
                        deferred.delegate = provider;
                    }

                    handler.handle(provider);
                }
                break;
            }
            case 4: {
                CollectedProviders collected = (CollectedProviders) this.target;
                ValueProvider provider = (ValueProvider) this.argument;
                synchronized (collected) {
                    // While values is still null, providers are queued in pending. After that,
                    // each provider is resolved at once with get and its value added, all under
                    // the collection's lock.
                    if (collected.values == null) {
                        collected.pending.add(provider);
                    } else {
                        collected.values.add(provider.get());
                    }

                }

                return;
            }
            case 5: {
                ((KeyValueStore) this.target).put((String) this.argument, Boolean.FALSE);
                return;
            }
            case 6: {
                PriorityThreadFactory factory = (PriorityThreadFactory) this.target;
                Runnable task = (Runnable) this.argument;
                // Priority and the optional StrictMode policy apply to the thread running this
                // runnable and are set before the task runs.
                android.os.Process.setThreadPriority(factory.priority);
                StrictMode.ThreadPolicy policy = factory.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }

                task.run();
                return;
            }
            case 7: {
                Callable call = (Callable) this.target;
                SettableResult result = (TaskResult) ((ResultHolder) this.argument).result;

                try {
                    // Any Exception from the callable is stored as the result's failure; an Error
                    // is not caught and propagates.
                    result.set(call.call());
                } catch (Exception e) {
                    result.setException(e);
                }

                return;
            }
            case 8: {
                ((RelativeLayout) this.target).removeView((OverlayView) this.argument);
                return;
            }
            case 9: {
                ValueSupplier supplier = (ValueSupplier) this.target;
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;

                try {
                    // A thrown Exception fails the completion's task instead of setting a result.
                    completion.setResult(supplier.compute());
                } catch (Exception e) {
                    completion.task.fail(e);
                }

                return;
            }
            case 10: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                JobParameters param = (JobParameters) this.argument;
                // The false flag tells the job scheduler the job does not need rescheduling.
                service.jobFinished(param, false);
                return;
            }
            case 11:
                MainActivity.invokeGpsRecordingIndicatorLambda((MainActivity) this.target, (LinearLayout) this.argument);
                return;
            case 12:
                MainActivity.forwardRestoreMeasurementSwitcher((MainActivity) this.target, (View) this.argument);
                return;
            case 13:
                MainActivity.runShareMapSnapshotWithText((MainActivity) this.target, (String) this.argument);
                return;
            case 14: {
                UploadTrigger trigger = (UploadTrigger) this.target;
                CountDownLatch latch = (CountDownLatch) this.argument;

                try {
                    ContextHolder holder = trigger.contextHolder;
                    TransportPriority priority = TransportPriority.HIGHEST;
                    // The stored transport context is copied with the highest priority before
                    // upload.
                    TransportContextInfo prioritized = ((TransportContextInfo) holder.context).withPriority(priority);
                    TransportRuntimeHolder.getInstance().uploader.upload(prioritized, 1);
                } catch (Exception e) {
                }

                // Upload exceptions are swallowed, so the latch is counted down and a waiting
                // thread is released even when the upload throws.
                latch.countDown();
                return;
            }
            case 15:
                ((EntryList) this.target).onTypeface((Typeface) this.argument);
                return;
            case 16: {
                PendingQuery query = (PendingQuery) this.target;
                List results = (List) this.argument;
                ((ResultListener) query.listener).onResults((String) query.key, results);
                return;
            }
            default:
                // Used for every kind without its own case. An id of -1 disables that step.
                // Otherwise each view first gets the current System.nanoTime under the timestamp
                // id, and then its entry under the clear id is set to null.
                final ViewTagger tagger = (ViewTagger) this.target;
                final View[] array = (View[]) this.argument;
                if (tagger.timestampTagId != -1) {
                    final int length = array.length;
                    for (int i = 0; i < length; ++i) {
                        array[i].setTag(tagger.timestampTagId, (Object) System.nanoTime());
                    }
                }
                if (tagger.clearTagId != -1) {
                    final int length2 = array.length;
                    for (int k = 0; k < length2; ++k) {
                        array[k].setTag(tagger.clearTagId, (Object) null);
                    }
                }
        }
    }
}
