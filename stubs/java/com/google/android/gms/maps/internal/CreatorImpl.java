// Part of the in-memory stand-in for the Google Maps service (not served here): ICreator, the
// entry MapsSetup loads by name; it makes the map fragments' delegates and the two factories.
package com.google.android.gms.maps.internal;

import android.app.Activity;
import android.os.Parcel;

public final class CreatorImpl extends HostBinder {
    public CreatorImpl() {
        super(MAPS + "ICreator");
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 2:
                reply.writeStrongBinder(new MapFragmentDelegateImpl((Activity) readWrapped(data)));
                return true;
            case 4:
                reply.writeStrongBinder(new CameraUpdateFactoryImpl());
                return true;
            case 5:
                reply.writeStrongBinder(new BitmapDescriptorFactoryImpl());
                return true;
            case 6:
                readWrapped(data);
                data.readInt();
                return true;
            default:
                return false;
        }
    }
}
