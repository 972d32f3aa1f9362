// Part of the in-memory stand-in for the Google Maps service (not served here):
// ICameraUpdateFactoryDelegate; each update travels back as a wrapped CameraMove.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

final class CameraUpdateFactoryImpl extends HostBinder {
    CameraUpdateFactoryImpl() {
        super(MAPS + "ICameraUpdateFactoryDelegate");
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        CameraMove move;
        switch (code) {
            case 1:
            case 2:
                move = new CameraMove(code, null, 0f, null, null, 0);
                break;
            case 4:
                move = new CameraMove(code, null, data.readFloat(), null, null, 0);
                break;
            case 7:
                move = new CameraMove(code, null, 0f, (CameraPosition) read(data, CameraPosition.CREATOR), null, 0);
                break;
            case 8:
                move = new CameraMove(code, (LatLng) read(data, LatLng.CREATOR), 0f, null, null, 0);
                break;
            case 9:
                LatLng target = (LatLng) read(data, LatLng.CREATOR);
                move = new CameraMove(code, target, data.readFloat(), null, null, 0);
                break;
            case 10:
                LatLngBounds bounds = (LatLngBounds) read(data, LatLngBounds.CREATOR);
                move = new CameraMove(code, null, 0f, null, bounds, data.readInt());
                break;
            // Any other update code throws UnsupportedOperationException through HostBinder, where
            // the real factory would serve it.
            default:
                return false;
        }
        writeWrapped(reply, move);
        return true;
    }
}
