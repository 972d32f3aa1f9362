// Stand-in for Google Play Services' IMarkerDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class MarkerDelegateProxy extends RemoteServiceProxy implements MarkerDelegate {
    public MarkerDelegateProxy(IBinder binder) {
        super(binder, DESCRIPTOR, 3);
    }
}
