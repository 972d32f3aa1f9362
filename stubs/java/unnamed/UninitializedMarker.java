package unnamed;

/**
 * Stand-in for Kotlin's marker of a lazy value not made yet (LazyValue).
 */
public final class UninitializedMarker {
    public static final UninitializedMarker INSTANCE = new UninitializedMarker();
}
