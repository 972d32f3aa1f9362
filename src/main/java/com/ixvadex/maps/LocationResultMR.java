package com.ixvadex.maps;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public class LocationResultMR {
    LocationResult locationResult;

    public LocationResultMR(LocationResult locationResult){
        this.locationResult = locationResult;
    }

    public LocationResult getLocationResult() {
        return locationResult;
    }
    /**
     * Returns the wrapped result's locations list itself, not a copy; throws if constructed with null.
     */
    public final List<Location> getLocations() {
        return locationResult.locations;
    }

}
