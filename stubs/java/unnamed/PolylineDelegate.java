// Stand-in for Google Play Services' IPolylineDelegate type (not served here): holds the binder
// proxy that PolylineMR calls.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolylineDelegate implements IInterface {
    public RemoteBinder delegate;

    @Override
    public IBinder asBinder() {
        return delegate == null ? null : delegate.asBinder();
    }
}
