// Part of the in-memory stand-in for the Google Maps service (not served here):
// IUiSettingsDelegate, the flags the app sets.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

public final class HostUiSettings extends HostBinder {
    public boolean zoomControlsEnabled = true;
    public boolean myLocationButtonEnabled = true;

    HostUiSettings() {
        super(MAPS + "IUiSettingsDelegate");
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            zoomControlsEnabled = readBoolean(data);
            return true;
        }
        if (code == 3) {
            myLocationButtonEnabled = readBoolean(data);
            return true;
        }
        return false;
    }
}
