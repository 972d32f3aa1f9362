package unnamed;

import android.location.Location;

import com.ixvadex.maps.LatLngMR;

import java.util.List;

public final class DistanceCalculator {

    /**
     * Distance between two points in metres, on the WGS84 ellipsoid.
     */
    public static float distanceBetween(LatLngMR start, LatLngMR end) {
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }

    /**
     * Length in metres of the line through the points in order.
     */
    public static float totalDistance(List<LatLngMR> points) {
        float total = 0.0f;
        for (int i = 0; i + 1 < points.size(); i++) {
            total += distanceBetween(points.get(i), points.get(i + 1));
        }
        return total;
    }
}
