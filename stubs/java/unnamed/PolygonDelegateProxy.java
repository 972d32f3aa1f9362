// Stand-in for Google Play Services' IPolygonDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class PolygonDelegateProxy extends PolygonDelegate {
    public PolygonDelegateProxy(IBinder binder, String descriptor, int code) {
        delegate = new PolygonRemoteProxy(binder, descriptor, code);
    }
}
