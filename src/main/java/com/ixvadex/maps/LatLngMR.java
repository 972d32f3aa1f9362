/*
 * Immutable latitude/longitude pair that converts to and from the maps LatLng type; getLatLng
 * builds a fresh LatLng on each call.
 */
package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;

public class LatLngMR {
    public final double latitude;
    public final double longitude;

    public LatLngMR(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(this.latitude, this.longitude);
    }

    public LatLngMR(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }
}
