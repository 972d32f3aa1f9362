// Stand-in for Google Play Services' IPolygonDelegate binder proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class PolygonRemoteProxy extends RemoteProxyBase {
    public PolygonRemoteProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
