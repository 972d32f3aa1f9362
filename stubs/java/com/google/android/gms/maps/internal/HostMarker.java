// Part of the in-memory stand-in for the Google Maps service (not served here): IMarkerDelegate,
// one marker's state. Its options hold the current position, texts, anchor, rotation and flags.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import unnamed.ObjectWrapper;

public final class HostMarker extends HostBinder {
    private final HostMap map;
    public final String id;
    public final MarkerOptions options;
    /** The unwrapped icon: a Bitmap, a resource id (Integer) or null. */
    public Object icon;

    HostMarker(HostMap map, MarkerOptions options) {
        super(MODEL + "IMarkerDelegate");
        this.map = map;
        this.id = map.nextId("m");
        this.options = options;
        this.icon = options.icon == null ? null : ObjectWrapper.unwrap(options.icon.wrapped);
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                map.markers.remove(id);
                return true;
            case 2:
                reply.writeString(id);
                return true;
            case 3:
                options.position = (LatLng) read(data, LatLng.CREATOR);
                return true;
            case 4:
                reply.writeInt(1);
                options.position.writeToParcel(reply, 0);
                return true;
            case 6:
                reply.writeString(options.title);
                return true;
            case 8:
                reply.writeString(options.snippet);
                return true;
            case 9:
                options.draggable = readBoolean(data);
                return true;
            case 18:
                icon = readWrapped(data);
                return true;
            case 19:
                options.anchorU = data.readFloat();
                options.anchorV = data.readFloat();
                return true;
            case 22:
                options.rotation = data.readFloat();
                return true;
            case 30:
                reply.writeStrongBinder(null);
                return true;
            // Any other marker call throws UnsupportedOperationException through HostBinder, where
            // the real marker would serve it.
            default:
                return false;
        }
    }
}
