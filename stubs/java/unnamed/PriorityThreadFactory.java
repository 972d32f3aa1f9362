package unnamed;

import android.os.StrictMode;

/**
 * Stand-in for Firebase's thread factory whose priority and optional StrictMode policy TaskRunner
 * kind 6 applies before running a task.
 */
public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
