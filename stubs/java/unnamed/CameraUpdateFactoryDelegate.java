// Stand-in for Google Play Services' ICameraUpdateFactoryDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class CameraUpdateFactoryDelegate extends RemoteBinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";

    public CameraUpdateFactoryDelegate(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
