package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class BundleCopier {
    // Equatorial radius; one degree along it is the 111 320 m that LocalProjection uses.
    private static final double EARTH_RADIUS = 6378137.0d;

    /**
     * Signed area of the ring on the sphere in square metres, positive when the points run
     * counter-clockwise (east, then north). The ring is closed implicitly; under 3 points give 0.
     */
    public static double measureArea(List<LatLng> ring) {
        int size = ring.size();
        if (size < 3) {
            return 0.0d;
        }
        double sum = 0.0d;
        for (int i = 0; i < size; i++) {
            LatLng previous = ring.get((i + size - 1) % size);
            LatLng current = ring.get(i);
            LatLng next = ring.get((i + 1) % size);
            // Longitude steps are taken the short way round, so a ring across ±180° stays small.
            double step = Math.IEEEremainder(next.longitude - previous.longitude, 360.0d);
            sum += Math.toRadians(step) * Math.sin(Math.toRadians(current.latitude));
        }
        return -sum * EARTH_RADIUS * EARTH_RADIUS / 2.0d;
    }
}
