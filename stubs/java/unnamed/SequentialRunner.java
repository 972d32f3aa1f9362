package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Stand-in for a serial executor: TaskRunner kind 2 runs one queued task, then scheduleNext hands
 * the following one to the underlying executor.
 */
public class SequentialRunner {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    public final Executor executor;

    public SequentialRunner(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        Runnable next = tasks.poll();
        if (next != null) {
            executor.execute(next);
        }
    }
}
