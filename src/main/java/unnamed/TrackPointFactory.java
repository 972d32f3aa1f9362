package unnamed;

import android.location.Location;

import com.ixvadex.persistence.record.TrackPoint;

/**
 * Builds a track point from a device location; values the location does not have stay at the
 * track point's unknown markers.
 */
public final class TrackPointFactory {
    private TrackPointFactory() {
    }

    public static TrackPoint fromLocation(Location location) {
        TrackPoint point = new TrackPoint(location.getLatitude(), location.getLongitude());
        point.setTimestampMillis(location.getTime());
        point.setProvider(location.getProvider());
        if (location.hasAccuracy()) {
            point.setAccuracyMeters(location.getAccuracy());
        }
        if (location.hasAltitude()) {
            point.setAltitudeMeters(location.getAltitude());
        }
        if (location.hasSpeed()) {
            point.setSpeedMetersPerSecond(location.getSpeed());
        }
        if (location.hasBearing()) {
            point.setBearingDegrees(location.getBearing());
        }
        return point;
    }
}
