package unnamed;

/**
 * A point of the local plane, in metres east (x) and north (y) of a LocalProjection origin.
 */
public final class PlanePoint {
    public final double x;
    public final double y;

    public PlanePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
