// Part of the in-memory stand-in for the Google Maps service (not served here): a camera update
// made by the factory, applied by the map.
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

final class CameraMove {
    /** The ICameraUpdateFactoryDelegate code that made it. */
    final int kind;
    final LatLng target;
    final float zoom;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraMove(int kind, LatLng target, float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
