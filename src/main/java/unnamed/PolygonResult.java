package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * The parts a polygon is split into (open rings) and their total area in square metres.
 */
public final class PolygonResult {
    public static final PolygonResult EMPTY = new PolygonResult(Collections.<List<LatLng>>emptyList(), 0.0d);

    public final List<List<LatLng>> polygons;
    public final double area;

    public PolygonResult(List polygons, double area) {
        this.polygons = polygons;
        this.area = area;
    }
}
