package unnamed;

import java.util.Comparator;

/**
 * Orders vertex ids by the angle of their point around center, counter-clockwise from the
 * positive x axis. The kind number does not change the order.
 */
public final class AngleComparator implements Comparator<Integer> {
    public final VertexIndex vertexIndex;
    public final int kind;
    public final PlanePoint center;

    public AngleComparator(VertexIndex vertexIndex, int kind, PlanePoint center) {
        this.vertexIndex = vertexIndex;
        this.kind = kind;
        this.center = center;
    }

    @Override
    public int compare(Integer first, Integer second) {
        return Double.compare(angleOf(first), angleOf(second));
    }

    private double angleOf(Integer id) {
        PlanePoint point = vertexIndex.pointAt(id);
        return Math.atan2(point.y - center.y, point.x - center.x);
    }
}
