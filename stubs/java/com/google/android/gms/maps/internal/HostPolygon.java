// Part of the in-memory stand-in for the Google Maps service (not served here): IPolygonDelegate,
// one polygon's outline, holes and colours.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

public final class HostPolygon extends HostBinder {
    private final HostMap map;
    public final String id;
    public final PolygonOptions options;

    HostPolygon(HostMap map, PolygonOptions options) {
        super(MODEL + "IPolygonDelegate");
        this.map = map;
        this.id = map.nextId("pg");
        this.options = options;
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                map.polygons.remove(id);
                return true;
            case 3:
                options.points.clear();
                data.readTypedList(options.points, LatLng.CREATOR);
                return true;
            case 9:
                options.strokeColor = data.readInt();
                return true;
            case 11:
                options.fillColor = data.readInt();
                return true;
            // Other polygon calls throw here instead of being served as the real polygon delegate
            // does.
            default:
                return false;
        }
    }
}
