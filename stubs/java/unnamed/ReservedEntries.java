package unnamed;

/**
 * Stand-in for the placeholder entry that AbstractAndroidBackend.getOrCreate removes.
 */
public final class ReservedEntries {
    public static final Object PLACEHOLDER = new Object();
}
