/*
 * Validates location request parameters and builds one LocationRequest from them in the
 * constructor, exposed through getLocationRequest. The priority check accepts 100, 102, 104 and
 * 105, and any failed argument check stops construction before the request is built.
 */
package com.ixvadex.maps;

import android.annotation.SuppressLint;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import unnamed.AppUtilityHelpers;

@SuppressLint("VisibleForTests")
public class LocationRequestMR {

    private static final double FASTEST_INTERVAL_FACTOR = 6.0;
    public static final int PRIORITY_HD_ACCURACY = 200;
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;
    LocationRequest locationRequest;

    /**
     * A minUpdateIntervalMillis of -1 means the interval itself is used as the minimum.
     */
    public LocationRequestMR(int priority, long
            intervalMillis, boolean waitForAccurateLocation, long minUpdateIntervalMillis, long maxUpdateDelayMillis) {
        AppUtilityHelpers.checkArgumentWithMessage("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L);
        boolean validPriority = false;
        if (priority == PRIORITY_HIGH_ACCURACY || priority == PRIORITY_BALANCED_POWER_ACCURACY || priority == PRIORITY_LOW_POWER || priority == PRIORITY_NO_POWER) {
            validPriority = true;
        }
        AppUtilityHelpers.checkArgumentFormat(validPriority, "priority %d must be a Priority.PRIORITY_* constant", priority);
        AppUtilityHelpers.checkArgumentWithMessage("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL", minUpdateIntervalMillis == -1L || minUpdateIntervalMillis >= 0L);
        AppUtilityHelpers.checkArgumentWithMessage("maxUpdateDelayMillis must be greater than or equal to 0", maxUpdateDelayMillis >= 0L);
        long effectiveMinUpdateInterval;
        // Example: interval 10000 with minimum 5000 gives 5000, and minimum 20000 is capped to
        // 10000. At priority 105 the given minimum is kept uncapped.
        if (minUpdateIntervalMillis == -1L) {
            effectiveMinUpdateInterval = intervalMillis;
        } else if (priority == PRIORITY_NO_POWER) {
            effectiveMinUpdateInterval = minUpdateIntervalMillis;
        } else {
            effectiveMinUpdateInterval = Math.min(minUpdateIntervalMillis, intervalMillis);
        }

        // The delay is raised to at least the interval: interval 10000 with delay 0 gives 10000.
        maxUpdateDelayMillis = Math.max(maxUpdateDelayMillis, intervalMillis);
        long maxUpdateAgeMillis;
        if (-1L == -1L) {
            maxUpdateAgeMillis = intervalMillis;
        } else {
            maxUpdateAgeMillis = -1L;
        }
        WorkSource workSource = new WorkSource(null);

        locationRequest = new LocationRequest(priority, intervalMillis, effectiveMinUpdateInterval, maxUpdateDelayMillis, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0F, waitForAccurateLocation, maxUpdateAgeMillis, 0, 0, false, workSource, null);
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }
}
