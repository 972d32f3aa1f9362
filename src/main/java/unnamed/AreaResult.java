package unnamed;

/**
 * An area in square metres.
 */
public final class AreaResult {
    public final double area;

    public AreaResult(double area) {
        this.area = area;
    }
}
