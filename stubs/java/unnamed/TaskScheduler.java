package unnamed;

/**
 * Stand-in for the Play Services measurement scheduler checked by AbstractAndroidBackend.detach.
 */
public class TaskScheduler {
    public boolean initialized;

    public void verifyState() {
        if (!initialized) {
            throw new IllegalStateException("Scheduler not initialized");
        }
    }
}
