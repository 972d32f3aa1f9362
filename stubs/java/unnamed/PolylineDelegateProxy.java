// Stand-in for Google Play Services' IPolylineDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class PolylineDelegateProxy extends PolylineDelegate {
    public PolylineDelegateProxy(IBinder binder, String descriptor, int code) {
        delegate = new RemoteServiceProxy(binder, descriptor, code);
    }
}
