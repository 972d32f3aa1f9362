package unnamed;

import java.util.Comparator;

/**
 * Orders split points along their segment, by ascending t. The kind number does not change the
 * order.
 */
public final class SplitPointComparator implements Comparator<SplitPoint> {
    public final int kind;

    public SplitPointComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(SplitPoint first, SplitPoint second) {
        return Double.compare(first.t, second.t);
    }
}
