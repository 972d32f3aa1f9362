// Part of the in-memory stand-in for the Google Maps service (not served here):
// IMapFragmentDelegate. Its view is a plain FrameLayout, the map's viewport.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

final class MapFragmentDelegateImpl extends HostBinder {
    private final HostMap map;

    MapFragmentDelegateImpl(Context context) {
        super(MAPS + "IMapFragmentDelegate");
        map = new HostMap(context);
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 3:
                read(data, Bundle.CREATOR);
                return true;
            case 4:
                LayoutInflater inflater = (LayoutInflater) readWrapped(data);
                readWrapped(data);
                read(data, Bundle.CREATOR);
                // An empty FrameLayout: unlike the real fragment, no map is ever drawn in it.
                map.viewport = new FrameLayout(inflater.getContext());
                writeWrapped(reply, map.viewport);
                return true;
            case 5:
            case 6:
                return true;
            case 7:
                map.viewport = null;
                return true;
            case 8:
                return true;
            case 12:
                final IBinder callback = data.readStrongBinder();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack(callback, "IOnMapReadyCallback", 1, null, map).recycle();
                    }
                });
                return true;
            default:
                return false;
        }
    }
}
