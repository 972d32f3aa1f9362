// Part of the in-memory stand-in for the Google Maps service (not served here):
// IUiSettingsDelegate. It takes the zoom controls and my-location button flags the app sets; with
// no controls drawn, nothing reads them.
package com.google.android.gms.maps.internal;

import android.os.Parcel;

public final class HostUiSettings extends HostBinder {
    HostUiSettings() {
        super(MAPS + "IUiSettingsDelegate");
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        return code == 1 || code == 3;
    }
}
