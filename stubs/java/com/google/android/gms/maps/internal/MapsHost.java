// Facade of the in-memory stand-in for the Google Maps service (not served here): the map made
// last, for runs and tests to inspect and drive.
package com.google.android.gms.maps.internal;

public final class MapsHost {
    static HostMap last;

    private MapsHost() {
    }

    public static HostMap lastMap() {
        return last;
    }

    public static void reset() {
        last = null;
    }
}
