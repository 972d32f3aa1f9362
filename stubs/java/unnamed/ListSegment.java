package unnamed;

/**
 * Stand-in for a kotlinx-coroutines linked segment as AppHelpers.findSegment walks it: an id, a
 * removed flag and a successor that may be AppHelpers.CLOSED.
 */
public class ListSegment {
    public final long id;
    public boolean removed;
    private Object next;

    public ListSegment(long id) {
        this.id = id;
    }

    public boolean isRemoved() {
        return removed;
    }

    public synchronized Object nextOrClosed() {
        return next;
    }

    public synchronized boolean trySetNext(Object segment) {
        if (next != null) {
            return false;
        }
        next = segment;
        return true;
    }

    public void remove() {
        removed = true;
    }
}
