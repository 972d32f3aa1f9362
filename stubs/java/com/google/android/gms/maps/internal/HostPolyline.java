// Part of the in-memory stand-in for the Google Maps service (not served here): IPolylineDelegate,
// one polyline as added.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.PolylineOptions;

public final class HostPolyline extends HostBinder {
    private final HostMap map;
    public final String id;
    public final PolylineOptions options;

    HostPolyline(HostMap map, PolylineOptions options) {
        super(MODEL + "IPolylineDelegate");
        this.map = map;
        this.id = map.nextId("pl");
        this.options = options;
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            map.polylines.remove(id);
            return true;
        }
        return false;
    }
}
