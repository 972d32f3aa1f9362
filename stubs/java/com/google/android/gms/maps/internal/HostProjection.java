// Part of the in-memory stand-in for the Google Maps service (not served here):
// IProjectionDelegate, the projection of the camera and viewport when it was asked for.
package com.google.android.gms.maps.internal;

import android.graphics.Point;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

final class HostProjection extends HostBinder {
    private final WebMercator projection;

    HostProjection(WebMercator projection) {
        super(MAPS + "IProjectionDelegate");
        this.projection = projection;
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            reply.writeInt(1);
            projection.fromScreen((Point) readWrapped(data)).writeToParcel(reply, 0);
            return true;
        }
        if (code == 2) {
            writeWrapped(reply, projection.toScreen((LatLng) read(data, LatLng.CREATOR)));
            return true;
        }
        return false;
    }
}
