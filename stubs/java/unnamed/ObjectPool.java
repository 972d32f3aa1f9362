package unnamed;

/**
 * Stand-in for the pool held in PolygonAreaUtils.pool: at most maxSize spare objects.
 */
public final class ObjectPool {
    public final int maxSize;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }
}
