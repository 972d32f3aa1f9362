// Stand-in for Google Play Services' com.google.android.gms.location.LocationRequest (not served
// here): the constructor the project calls and the values the fused location stand-in reads.
package com.google.android.gms.location;

import android.os.WorkSource;

/**
 * Priority (100 high accuracy), update interval, fastest interval and minimum distance of a
 * location request; the other arguments are kept as given.
 */
public final class LocationRequest {
    public final int priority;
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final long maxUpdateDelayMillis;
    public final long durationMillis;
    public final long expirationRealtimeMillis;
    public final int maxUpdates;
    public final float minUpdateDistanceMeters;
    public final boolean waitForAccurateLocation;
    public final long maxUpdateAgeMillis;
    public final int granularity;
    public final int throttleBehavior;
    public final boolean bypass;
    public final WorkSource workSource;
    public final Object impersonation;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
                           long durationMillis, long expirationRealtimeMillis, int maxUpdates, float minUpdateDistanceMeters,
                           boolean waitForAccurateLocation, long maxUpdateAgeMillis, int granularity, int throttleBehavior,
                           boolean bypass, WorkSource workSource, Object impersonation) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.durationMillis = durationMillis;
        this.expirationRealtimeMillis = expirationRealtimeMillis;
        this.maxUpdates = maxUpdates;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.granularity = granularity;
        this.throttleBehavior = throttleBehavior;
        this.bypass = bypass;
        this.workSource = workSource;
        this.impersonation = impersonation;
    }
}
