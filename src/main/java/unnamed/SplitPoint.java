package unnamed;

/**
 * A point at position t (0 = start, 1 = end) along a segment, where the segment is split.
 */
public final class SplitPoint {
    public final double t;
    public final PlanePoint point;

    public SplitPoint(double t, PlanePoint point) {
        this.t = t;
        this.point = point;
    }
}
