// Stand-in for Google Play Services' IMarkerDelegate stub (not served here).
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class MarkerDelegateStub {
    private MarkerDelegateStub() {
    }

    /** Null for a null binder, the local delegate in this process, else a proxy. */
    public static MarkerDelegate fromBinder(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(MarkerDelegate.DESCRIPTOR);
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : new MarkerDelegateProxy(binder);
    }
}
