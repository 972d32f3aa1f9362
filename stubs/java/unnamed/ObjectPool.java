package unnamed;

import java.util.ArrayDeque;

/**
 * Stand-in for the pool held in PolygonAreaUtils.pool: at most maxSize spare objects.
 */
public final class ObjectPool {
    public final int maxSize;
    private final ArrayDeque spare = new ArrayDeque();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object acquire() {
        return spare.poll();
    }

    public synchronized boolean release(Object instance) {
        if (spare.size() >= maxSize) {
            return false;
        }
        spare.push(instance);
        return true;
    }
}
