// Stand-in for Google Play Services' com.google.android.gms.location.LocationRequest (not served
// here): the constructor the project calls and the values the fused location stand-in reads.
package com.google.android.gms.location;

import android.os.WorkSource;

/**
 * Priority (100 high accuracy), fastest interval and minimum distance of a location request; the
 * other arguments are not used.
 */
public final class LocationRequest {
    public final int priority;
    public final long minUpdateIntervalMillis;
    public final float minUpdateDistanceMeters;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
                           long durationMillis, long expirationRealtimeMillis, int maxUpdates, float minUpdateDistanceMeters,
                           boolean waitForAccurateLocation, long maxUpdateAgeMillis, int granularity, int throttleBehavior,
                           boolean bypass, WorkSource workSource, Object impersonation) {
        this.priority = priority;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }
}
