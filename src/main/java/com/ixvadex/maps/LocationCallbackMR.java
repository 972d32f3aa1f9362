/*
 * Adapts location callbacks for subclassing: callers override onLocationResult, and the inner
 * callback, handed to the location client through getLocationCallback, wraps each LocationResult
 * in a LocationResultMR and forwards it. This class itself never calls onLocationAvailability.
 */
package com.ixvadex.maps;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import unnamed.LocationCallback;

public class LocationCallbackMR {
    LocationCallback locationCallback = new LocationCallback(){
        @Override
        public void onLocationResult(LocationResult result) {
            LocationCallbackMR.this.onLocationResult(new LocationResultMR(result));
        }

    };

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void onLocationResult(LocationResultMR locationResultMR) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {

    }

}
