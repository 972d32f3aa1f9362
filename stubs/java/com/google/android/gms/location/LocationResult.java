// Stand-in for Google Play Services' com.google.android.gms.location.LocationResult (not served
// here): called members only.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * The fixes of one delivery, oldest first.
 */
public final class LocationResult {
    public final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }
}
