package unnamed;

/**
 * Stand-in for the Play Services measurement runtime that may be AbstractAndroidBackend's store.
 */
public class MeasurementRuntime {
    public TaskScheduler scheduler;

    public static void ensureInitialized(TaskScheduler scheduler) {
        if (scheduler == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
