package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects coordinates onto a plane in metres around an origin: 111 320 m per degree of
 * latitude, and per degree of longitude scaled by the cosine of the point's own latitude, as the
 * inverse in PolygonAreaUtils.computeOuterPolygon expects.
 */
public final class LocalProjection {
    public final double originLatitude;
    public final double originLongitude;

    public LocalProjection(double originLatitude, double originLongitude) {
        this.originLatitude = originLatitude;
        this.originLongitude = originLongitude;
    }

    // The first point is the origin.
    public static LocalProjection around(List<LatLng> points) {
        LatLng first = points.get(0);
        return new LocalProjection(first.latitude, first.longitude);
    }

    public ArrayList<PlanePoint> project(List<LatLng> points) {
        ArrayList<PlanePoint> projected = new ArrayList<PlanePoint>(points.size());
        for (LatLng point : points) {
            double metresPerDegree = Math.cos(Math.toRadians(point.latitude)) * 111320.0d;
            projected.add(new PlanePoint((point.longitude - originLongitude) * metresPerDegree,
                    (point.latitude - originLatitude) * 111320.0d));
        }
        return projected;
    }
}
