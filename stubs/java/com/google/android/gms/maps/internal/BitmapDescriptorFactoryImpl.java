// Part of the in-memory stand-in for the Google Maps service (not served here):
// IBitmapDescriptorFactoryDelegate; an icon travels back as the wrapped Bitmap or resource id.
package com.google.android.gms.maps.internal;

import android.graphics.Bitmap;
import android.os.Parcel;

final class BitmapDescriptorFactoryImpl extends HostBinder {
    BitmapDescriptorFactoryImpl() {
        super(MODEL + "IBitmapDescriptorFactoryDelegate");
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            writeWrapped(reply, Integer.valueOf(data.readInt()));
            return true;
        }
        if (code == 6) {
            writeWrapped(reply, read(data, Bitmap.CREATOR));
            return true;
        }
        return false;
    }
}
