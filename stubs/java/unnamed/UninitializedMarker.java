package unnamed;

/**
 * Stand-in for Kotlin's marker of a lazy value not made yet (LazyValue.INSTANCE), also made with a
 * kind tag for PolygonAreaUtils.cache.
 */
public final class UninitializedMarker {
    public static final UninitializedMarker INSTANCE = new UninitializedMarker(0);
    public final int kind;

    public UninitializedMarker(int kind) {
        this.kind = kind;
    }
}
