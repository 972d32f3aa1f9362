package unnamed;

/**
 * Where two segments meet: point = start1 + t·(end1 − start1) = start2 + u·(end2 − start2).
 */
public final class SegmentIntersection {
    public final PlanePoint point;
    public final double t;
    public final double u;

    public SegmentIntersection(PlanePoint point, double t, double u) {
        this.point = point;
        this.t = t;
        this.u = u;
    }

    // A proper crossing lies strictly inside both segments; touching at an endpoint is not one.
    public boolean isProper() {
        return t > 1.0E-4d && t < 0.9999d && u > 1.0E-4d && u < 0.9999d;
    }
}
