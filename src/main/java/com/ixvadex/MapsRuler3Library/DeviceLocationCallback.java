package com.ixvadex.MapsRuler3Library;

import android.location.Location;

import unnamed.TrackPointFactory;
import unnamed.SuccessCallback;

/**
 * Success callback for device location lookups.
 *
 * Stores the location on the map host, notifies it of the update and lets it
 * center on the device location if needed.
 */
public final class DeviceLocationCallback implements SuccessCallback {
    public final MapsAbstractActivity activity;

    public DeviceLocationCallback(MapsAbstractActivity mapsAbstractActivity) {
        activity = mapsAbstractActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result is ignored, and deviceLocation keeps its previous value.
        Location loc = (Location) result;
        if (loc != null) {
            // The location is stored before the notify and auto-center calls so both can read it
            // from the host.
            activity.deviceLocation = loc;
            activity.onDeviceLocationUpdated(
                    loc,
                    TrackPointFactory.fromLocation(loc));
            activity.autoCenterOnDeviceLocationIfNeeded();
        }
    }
}
